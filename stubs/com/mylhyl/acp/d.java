// Stand-in for AcpOptions of the mylhyl Acp permission library under its short name d, with its
// Builder as d.a_2 (not served by any registry here). Each short member hands on to the long one.
package com.mylhyl.acp;

public class d extends AcpOptions {

    d(AcpOptions.Builder builder) {
        super(builder);
    }

    public static class a_2 extends AcpOptions.Builder {

        public a_2 a(String... permissions) {
            setPermissions(permissions);
            return this;
        }

        public a_2 c(String deniedMessage) {
            setDeniedMessage(deniedMessage);
            return this;
        }

        public a_2 e(String settingsText) {
            setSettingsText(settingsText);
            return this;
        }

        public a_2 d(String cancelText) {
            setCancelText(cancelText);
            return this;
        }

        public a_2 b(String confirmText) {
            setConfirmText(confirmText);
            return this;
        }

        public a_2 a(String rationaleMessage) {
            setRationaleMessage(rationaleMessage);
            return this;
        }

        /** build. */
        public d a() {
            return new d(this);
        }
    }
}
