package com.norletor.iot.link.plugins.ota;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_notification_iotlink = 0x7f070084;
        public static final int lib_iot_link_ota_background_dialog = 0x7f07008e;
        public static final int lib_iot_link_ota_bg_dialog_fragment_button = 0x7f07008f;
        public static final int lib_iot_link_ota_divider = 0x7f070090;
        public static final int lib_iot_link_ota_ic_close = 0x7f070091;
        public static final int lib_iot_link_ota_layout_progress_bar = 0x7f070092;

        private drawable() {
        }
    }

    public static final class id {
        public static final int background = 0x7f080066;
        public static final int button = 0x7f080071;
        public static final int button_layout = 0x7f080073;
        public static final int close_bottom = 0x7f08008c;
        public static final int content = 0x7f080092;
        public static final int imageViewClose = 0x7f0800fc;
        public static final int linearLayoutButtons = 0x7f08011c;
        public static final int progressBar = 0x7f08018e;
        public static final int textViewCancel = 0x7f08021f;
        public static final int textViewConfirm = 0x7f080220;
        public static final int textViewContent = 0x7f080221;
        public static final int textViewProgress = 0x7f080222;
        public static final int textViewTitle = 0x7f080223;
        public static final int time = 0x7f08022e;
        public static final int title = 0x7f08022f;

        private id() {
        }
    }

    public static final class layout {
        public static final int lib_iot_link_ota_dialog_fragment = 0x7f0b003d;
        public static final int lib_iot_link_ota_dialog_fragment_button = 0x7f0b003e;
        public static final int lib_iot_link_ota_dialog_fragment_content_text = 0x7f0b003f;
        public static final int lib_iot_link_ota_dialog_fragment_update = 0x7f0b0040;

        private layout() {
        }
    }

    public static final class string {
        public static final int kb = 0x7f0f0079;
        public static final int mb = 0x7f0f00ab;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogFragmentTheme = 0x7f100123;
        public static final int LibBaseDialogFragmentTheme = 0x7f10012e;

        private style() {
        }
    }
}
