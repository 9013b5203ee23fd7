// Stand-in for AcpOptions of the mylhyl Acp permission library (not served by any registry here).
package com.mylhyl.acp;

public class AcpOptions {

    final String[] permissions;
    final String deniedMessage;
    final String settingsText;
    final String cancelText;
    final String confirmText;
    final String rationaleMessage;

    AcpOptions(Builder builder) {
        permissions = builder.permissions.clone();
        deniedMessage = builder.deniedMessage;
        settingsText = builder.settingsText;
        cancelText = builder.cancelText;
        confirmText = builder.confirmText;
        rationaleMessage = builder.rationaleMessage;
    }

    public static class Builder {
        private String[] permissions = new String[0];
        private String deniedMessage = "权限已关闭";
        private String settingsText = "设置";
        private String cancelText = "关闭";
        private String confirmText = "确定";
        private String rationaleMessage = "使用此功能需要权限";

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Shown when a permission stays denied for good, with the settings and cancel buttons. */
        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setSettingsText(String settingsText) {
            this.settingsText = settingsText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /** Shown, with the confirm button, before asking again for a permission once refused. */
        public Builder setRationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
