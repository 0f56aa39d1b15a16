// Stand-in for MNProgressHUD's MDialogConfig (com.maning.mndialoglibrary.config).
package com.maning.mndialoglibrary.config;

/**
 * Holds only cancel flags; the library's config also sets styling.
 */
public class MDialogConfig {
    public boolean canceledOnTouchOutside;
    public boolean cancelable;

    public static class Builder {
        private final MDialogConfig config = new MDialogConfig();

        public Builder isCanceledOnTouchOutside(boolean b) {
            config.canceledOnTouchOutside = b;
            return this;
        }

        public Builder isCancelable(boolean b) {
            config.cancelable = b;
            return this;
        }

        public MDialogConfig build() {
            return config;
        }
    }
}
