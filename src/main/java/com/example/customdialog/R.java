package com.example.customdialog;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int back_text_selector = 0x7f060056;
        public static final int back_text_selector_left = 0x7f060057;
        public static final int back_text_selector_right = 0x7f060058;
        public static final int dialog_back = 0x7f060061;
        public static final int dialogbg = 0x7f060062;
        public static final int exitbutton = 0x7f060064;
    }

    public static final class id {
        private id() {}

        public static final int dialog_cancel = 0x7f07006e;
        public static final int dialog_confirm = 0x7f07006f;
        public static final int dialog_content = 0x7f070070;
        public static final int dialog_line = 0x7f070071;
        public static final int dialog_title = 0x7f070072;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_dialog_layout = 0x7f0a0021;
    }

    public static final class string {
        private string() {}

        public static final int cancel_text = 0x7f0c001c;
        public static final int confirm_text = 0x7f0c001d;
        public static final int content_text = 0x7f0c001e;
        public static final int title_text = 0x7f0c0098;
    }

    public static final class style {
        private style() {}

        public static final int Dialog = 0x7f0d00a9;
    }
}
