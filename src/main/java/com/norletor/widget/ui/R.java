package com.norletor.widget.ui;

public final class R {
  private R() {}

  public static final class color {
    public static final int colorAccent = 0x7f050036;
    public static final int colorBackground = 0x7f050037;
    public static final int colorBackgroundTitle = 0x7f050038;
    public static final int colorDelete = 0x7f050039;
    public static final int colorDivider = 0x7f05003a;
    public static final int colorItem = 0x7f05003b;
    public static final int colorItemBackground = 0x7f05003c;
    public static final int colorItemBackgroundDark = 0x7f05003d;
    public static final int colorItemDark = 0x7f05003e;
    public static final int colorLightOff = 0x7f05003f;
    public static final int colorLightOn = 0x7f050040;
    public static final int colorNegative = 0x7f050041;
    public static final int colorOff = 0x7f050042;
    public static final int colorPositive = 0x7f050043;
    public static final int colorPrimary = 0x7f050044;
    public static final int colorPrimaryDark = 0x7f050045;
    public static final int colorPrimaryLight = 0x7f050046;
    public static final int colorPrimaryTransparent = 0x7f050047;
    public static final int colorTextAssist = 0x7f050048;
    public static final int colorTextButtonDark = 0x7f050049;
    public static final int colorTextButtonLight = 0x7f05004a;
    public static final int colorTextContent = 0x7f05004b;
    public static final int colorTextDark = 0x7f05004c;
    public static final int colorTextHint = 0x7f05004d;
    public static final int colorTextKeyboard = 0x7f05004e;
    public static final int colorTextList = 0x7f05004f;
    public static final int colorTextTitle = 0x7f050050;
    public static final int colorTextWarn = 0x7f050051;
    public static final int colorTextWarnDark = 0x7f050052;
    public static final int colorTextWarnTransparent = 0x7f050053;

    private color() {}
  }

  public static final class dimen {
    public static final int bottom_bar_height = 0x7f060054;
    public static final int common_corner_item = 0x7f060059;
    public static final int common_padding_x0 = 0x7f06005a;
    public static final int common_padding_x0_125 = 0x7f06005b;
    public static final int common_padding_x0_25 = 0x7f06005c;
    public static final int common_padding_x0_5 = 0x7f06005d;
    public static final int common_padding_x1 = 0x7f06005e;
    public static final int common_padding_x2 = 0x7f06005f;
    public static final int common_padding_x4 = 0x7f060060;
    public static final int common_padding_x8 = 0x7f060061;
    public static final int font_text_l = 0x7f0600a7;
    public static final int font_text_m = 0x7f0600a8;
    public static final int font_text_s = 0x7f0600a9;
    public static final int font_text_xl = 0x7f0600aa;
    public static final int font_text_xxl = 0x7f0600ab;
    public static final int font_text_xxxl = 0x7f0600ac;
    public static final int font_title_l = 0x7f0600ad;
    public static final int font_title_m = 0x7f0600ae;
    public static final int font_title_s = 0x7f0600af;
    public static final int font_title_toolbar = 0x7f0600b0;
    public static final int font_title_xl = 0x7f0600b1;
    public static final int item_footer_height = 0x7f0600b9;
    public static final int item_header_height = 0x7f0600ba;
    public static final int item_height = 0x7f0600bb;
    public static final int item_height_m = 0x7f0600bc;
    public static final int item_height_quarter = 0x7f0600bd;
    public static final int item_height_s = 0x7f0600be;

    private dimen() {}
  }

  public static final class drawable {
    public static final int lib_ui_bg_button = 0x7f070093;
    public static final int lib_ui_bg_circle = 0x7f070094;
    public static final int lib_ui_bg_item = 0x7f070095;
    public static final int lib_ui_divider = 0x7f070096;
    public static final int lib_ui_ic_arrow_right = 0x7f070097;
    public static final int lib_ui_ic_clear = 0x7f070098;
    public static final int lib_ui_ic_exit = 0x7f07009a;
    public static final int lib_ui_ic_light_off = 0x7f07009b;
    public static final int lib_ui_ic_light_on = 0x7f07009c;
    public static final int lib_ui_ic_radio_checked = 0x7f07009d;
    public static final int lib_ui_ic_radio_unchecked = 0x7f07009e;
    public static final int lib_ui_ic_recycle = 0x7f07009f;
    public static final int lib_ui_ic_refresh = 0x7f0700a0;
    public static final int lib_ui_ic_warning = 0x7f0700a1;
    public static final int lib_ui_lyy = 0x7f0700a4;
    public static final int lib_ui_lyy_brand = 0x7f0700a5;

    private drawable() {}
  }

  public static final class string {
    public static final int commonChineseEmpty = 0x7f0f004b;

    private string() {}
  }
}
