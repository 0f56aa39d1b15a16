/*
 * Main screen with a three-slot bottom tab bar over a two-page ViewPager, holding HomeFragment and
 * MineFragment. The middle tab has an empty title and zero icons, and the create_room_bt click
 * shows a reused CreateRoomDialog. Tab and page indices differ: tab 0 pairs with page 0 and tab 2
 * with page 1. onTabSelect and onPageSelected keep the two in step. At startup the voice-room
 * profile is set from stored user info. 500 ms later, ProcessResultUtil gets a READ_PHONE_STATE
 * request together with a task that calls CommonApp.addCommonHeaders. Pressing back asks for
 * confirmation before it stops CallService and finishes.
 */
package zalvivex.com.navigation.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import zalvivex.com.R;
import zalvivex.com.bean.TabEntity;
import zalvivex.com.common.CommonApp;
import zalvivex.com.common.activity.AbsActivity;
import zalvivex.com.common.fragment.ViewPagerFragmentAdapter;
import zalvivex.com.common.utils.ProcessResultUtil;
import zalvivex.com.config.UserInfoModel;
import zalvivex.com.dialog.TwoClickDialog;
import zalvivex.com.navigation.fragment.HomeFragment;
import zalvivex.com.navigation.fragment.MineFragment;
import zalvivex.com.room.dialog.CreateRoomDialog;
import zalvivex.com.room.model.TRTCVoiceRoom;
import zalvivex.com.services.CallService;

public class NavigationActivity extends AbsActivity implements ViewPager.OnPageChangeListener {
  @BindView(R.id.navigation_tab)
  CommonTabLayout navigation_tab;
  @BindView(R.id.navigation_viewpager)
  ViewPager navigation_viewpager;
  private ProcessResultUtil processResultUtil;
  private CreateRoomDialog createRoomDialog;
  /**
   * The three titles, with titles[1] left blank as the middle slot, set how many tabs the loop in
   * main builds.
   */
  String[] titles = {
    "首页", "", "我的"
  };

  /**
   * Must hold as many entries as titles, because main indexes both icon arrays with the same i.
   * The 0 fills the blank middle slot.
   */
  private int[] mIconUnselectIds = {
    R.mipmap.ic_tabbar_home_no,
    0,
    R.mipmap.ic_tabbar_me_no
  };
  private int[] mIconSelectIds = {
    R.mipmap.ic_tabbar_home,
    0,
    R.mipmap.ic_tabbar_me
  };

  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();


  /**
   * 添加flag 清除activity
   */
  public static void goNavigationActivity(Context context) {
    // Clearing the task and starting a new one leaves this activity alone in its task, with
    // nothing from earlier screens beneath it.
    Intent intent = new Intent(context, NavigationActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_navigation;
  }

  @Override
  protected void main() {
    super.main();
    //初始化信息
    TRTCVoiceRoom.sharedInstance(mContext).setSelfProfile(UserInfoModel.newInstance().getUserInfo().nickname
      , UserInfoModel.newInstance().getUserInfo().avatarImg, null);
    // The cast requires mContext to be a FragmentActivity for ProcessResultUtil.
    processResultUtil = new ProcessResultUtil((FragmentActivity) mContext);
    // The permission request is posted 500 ms later on a Handler rather than run at once inside
    // main.
    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        //判断手机权限再添加全局变量
        processResultUtil.requestPermissions(new String[]{
            Manifest.permission.READ_PHONE_STATE}, new Runnable() {
          @Override
          public void run() {
            CommonApp.addCommonHeaders();
          }
        });
      }
    }, 500);
    //底部导航
    for (int i = 0; i < titles.length; i++) {
      // Builds one TabEntity per title, using the same index into both icon arrays, so the tab
      // count is three.
      mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[i], mIconUnselectIds[i]));
    }
    List<Fragment> fragments = new ArrayList<>();
    // Only two fragments back the three tabs, so the pager's page numbers don't match the tab
    // positions.
    fragments.add(new HomeFragment());
    fragments.add(new MineFragment());
    ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);
    navigation_viewpager.setAdapter(viewPagerFragmentAdapter);
    navigation_tab.setTabData(mTabEntities);
    navigation_viewpager.addOnPageChangeListener(this);
    // Maps tab 0 to page 0 and tab 2 to page 1. Selecting the middle tab, position 1, changes no
    // page.
    navigation_tab.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        //设置页面
        if (position == 0) {
          navigation_viewpager.setCurrentItem(0);
        } else if (position == 2) {
          navigation_viewpager.setCurrentItem(1);
        }
      }

      @Override
      public void onTabReselect(int position) {

      }
    });
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // The inverse mapping: swiping to page 1 highlights tab 2, so the tab bar follows the pager.
    if (position == 0) {
      navigation_tab.setCurrentTab(0);
    } else if (position == 1) {
      navigation_tab.setCurrentTab(2);    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
  @OnClick({R.id.create_room_bt})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.create_room_bt:
        // The dialog is created on the first click and reused by later ones.
        if (createRoomDialog == null) {
          createRoomDialog = new CreateRoomDialog(mContext);
        }
        createRoomDialog.show();
        break;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Dismisses any open room dialog when the activity stops, so it is not left showing over a
    // hidden screen.
    if (createRoomDialog != null) {
      createRoomDialog.dismiss();
    }
  }

  /**
   * 重写返回键，退出确认弹窗
   */
  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the activity closes only through the dialog's enter
    // callback. Each press builds a new dialog.
    TwoClickDialog twoClickDialog = new TwoClickDialog(mContext, new TwoClickDialog.ClickCall() {
      @Override
      public void enter() {
        // Stops CallService before finishing, so leaving from here also ends that service.
        CallService.stop(mContext);
        finish();
      }

      @Override
      public void cancel() {

      }
    });
    twoClickDialog.setTitleText("提示");
    twoClickDialog.setContextText("请问是否确认退出？");
    twoClickDialog.show();
  }
}
