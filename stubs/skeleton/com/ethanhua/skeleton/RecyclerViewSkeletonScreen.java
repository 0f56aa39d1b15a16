// Stand-in for Skeleton's RecyclerViewSkeletonScreen (com.ethanhua.skeleton).
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Shows a few unbound rows of the given layout until hide() puts the real adapter back. */
public class RecyclerViewSkeletonScreen {
    /**
     * The row count is fixed at ten here, whereas the library's builder lets count() change it,
     * with ten as its default.
     */
    private static final int ROWS = 10;
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final int layoutRes;
    private final boolean frozen;
    /** While frozen, swallows every touch so the placeholder rows neither scroll nor click. */
    private final RecyclerView.OnItemTouchListener blocker = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            return true;
        }
    };

    private RecyclerViewSkeletonScreen(Builder b) {
        recyclerView = b.recyclerView;
        actualAdapter = b.adapter;
        layoutRes = b.layoutRes;
        frozen = b.frozen;
    }

    void show() {
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(layoutRes, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return ROWS;
            }
        });
        if (frozen) recyclerView.addOnItemTouchListener(blocker);
    }

    public void hide() {
        recyclerView.removeOnItemTouchListener(blocker);
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private int layoutRes;
        private boolean frozen = true;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        /** No shimmer animation here: the rows are drawn still either way. */
        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
