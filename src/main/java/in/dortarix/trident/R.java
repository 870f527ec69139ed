package in.dortarix.trident;

public final class R {

  private R() {}

  /** Packages a list of references to Android string resources, usually revealed under {@code R.string}. */
  public static final class string {

    public static final int auto_reading_otp = 2131886297;

    public static final int card_network_cd = 2131886417;

    public static final int could_not_fetch = 2131886552;

    public static final int down_arrow_cd = 2131886708;

    public static final int enter_otp_manually = 2131886811;

    public static final int indicator_icon_cd = 2131887045;

    public static final int issuer_bank_cd = 2131887066;

    public static final int dortarix_icon_cd = 2131887079;

    public static final int micro_loader_cd = 2131887250;

    public static final int opt_sent = 2131887467;

    public static final int otp_hint = 2131887511;

    public static final int otp_read_success = 2131887515;

    public static final int processing_payment = 2131887695;

    public static final int processing_your_payment = 2131887697;

    public static final int resend_otp = 2131887852;

    public static final int resend_timer = 2131887853;

    public static final int secured_by_dortarix_cd = 2131887969;

    public static final int stop_submit = 2131888128;

    public static final int submit_and_pay = 2131888144;

    public static final int submit_otp = 2131888145;
    
    public static final int submitting_otp = 2131888147;
    
    public static final int subtext_try_later = 2131888158;
    
    public static final int subtext_try_resend = 2131888159;

    public static final int tap_to_enter_manually = 2131888179;

    public static final int toolbar_close_icon_cd = 2131888329;

    public static final int trident_version = 2131888350;

    public static final int trident_certificates_url = 2131888351;

    public static final int trident_bundle_url = 2131888352;

    private string() {}
  }

  public static final class id {
    public static final int action_buttons = 2131361885;
    
    public static final int bottom_divider = 2131362149;

    public static final int bottom_sheet_header = 2131362151;
    
    public static final int branding_zone = 2131362164;

    public static final int cancel = 2131362239;
    
    public static final int cancel_icon = 2131362246;

    public static final int cancel_text = 2131362250;

    public static final int challenge_action_zone = 2131362296;

    public static final int challenge_add_info = 2131362297;

    public static final int challenge_header_text = 2131362298;

    public static final int challenge_info_label = 2131362299;

    public static final int challenge_info_text = 2131362300;

    public static final int challenge_info_zone = 2131362301;

    public static final int challenge_label_zone = 2131362302;

    public static final int challenge_text_wrapper = 2131362303;

    public static final int checkbox_wrapper = 2131362319;

    public static final int content_text = 2131362406;

    public static final int continue_button = 2131362410;

    public static final int divider = 2131362583;

    public static final int ds_logo = 2131362608;

    public static final int exit_button = 2131362687;

    public static final int exit_button_wrapper = 2131362688;

    public static final int expand_info_icon = 2131362690;

    public static final int expand_info_label = 2131362691;

    public static final int expand_info_text = 2131362692;

    public static final int expand_info_wrapper = 2131362693;

    public static final int expand_info_zone = 2131362694;

    public static final int header_layout = 2131362829;

    public static final int header_text = 2131362830;

    public static final int header_zone = 2131362833;

    public static final int indicator_icon = 2131362987;

    public static final int issuer_image = 2131363034;

    public static final int dortarix_loader_layout = 2131363055;

    public static final int dortarix_safe_icon = 2131363056;

    public static final int dortarix_zone = 2131363057;

    public static final int loader_image_view = 2131363273;

    public static final int micro_loader = 2131363348;

    public static final int native_challenge_wrapper = 2131363423;

    public static final int otpLayout = 2131363563;

    public static final int otp_field = 2131363571;

    public static final int overlay_layout = 2131363581;

    public static final int processing_layout = 2131363701;

    public static final int processing_text = 2131363702;

    public static final int progress_bar = 2131363766;

    public static final int progress_bar_layout = 2131363767;

    public static final int ps_image = 2131363785;

    public static final int resendLayout = 2131363873;

    public static final int resend_button = 2131363874;

    public static final int resend_text = 2131363876;

    public static final int resend_timer = 2131363877;

    public static final int secured_by_dortarix = 2131364036;

    public static final int secured_dortarix = 2131364037;

    public static final int single_selection = 2131364090;

    public static final int snackbar_container = 2131364113;

    public static final int spacer = 2131364128;

    public static final int stop_auto_submit = 2131364180;

    public static final int sub_text = 2131364192;

    public static final int submit_and_pay = 2131364198;

    public static final int submit_button = 2131364200;

    public static final int switch_view = 2131364219;

    public static final int toolbar_title = 2131364426;

    public static final int top_divider = 2131364440;

    public static final int underline_stroke = 2131364686;

    public static final int visibleSheet = 2131364808;

    public static final int web_challenge_action_zone = 2131364858;

    public static final int web_challenge_wrapper = 2131364859;

    public static final int webview = 2131364861;
    
    public static final int whitelist_info_text = 2131364872;

    public static final int whitelist_info_zone = 2131364873;

    public static final int whole_layout = 2131364874;

    public static final int why_info_icon = 2131364875;

    public static final int why_info_label = 2131364876;

    public static final int why_info_text = 2131364877;

    public static final int why_info_wrapper = 2131364878;

    public static final int why_info_zone = 2131364879;

    private id() {}
  }

  public static final class layout {
    public static final int activity_challenge = 2131558439;
    
    public static final int dialog_3ds_dortarix = 2131558582;
    
    public static final int dialog_3ds_network = 2131558583;
    
    public static final int fragment_auto_read_otp = 2131558607;
    
    public static final int fragment_bottom_chip = 2131558610;
    
    public static final int fragment_cancel_bottom_sheet_dialog = 2131558611;

    public static final int fragment_multi_select_challenge = 2131558616;
    
    public static final int fragment_oob_challenge = 2131558617;

    public static final int fragment_single_select_challenge = 2131558635;
    
    public static final int fragment_text_challenge = 2131558636;
    
    public static final int fragment_text_challenge_land = 2131558637;

    public static final int fragment_web_challenge = 2131558638;

    private layout() {}
  }

  public static final class style {
    public static final int AppBottomSheetDialogTheme = 2131951625;

    public static final int AppModalStyle = 2131951628;
    
    public static final int BottomSheetDialogAnimation = 2131951970;

    public static final int Theme_TridentSDK = 2131952433;

    private style() {}
  }

  public static final class drawable {
    public static final int dashed_separator = 2131231293;

    public static final int down_arrow_cev = 2131231327;

    public static final int ic_challenge_indicator = 2131231750;

    public static final int ic_dortarix_icon = 2131231885;

    public static final int ic_dortarix_safe_loader = 2131231886;

    public static final int ic_micro_loader = 2131231913;
    
    public static final int ic_network_mastercard = 2131231934;
    
    public static final int ic_network_visa = 2131231935;

    public static final int ic_secure = 2131232040;

    public static final int ic_secured_by_dortarix = 2131232041;
    
    public static final int ic_secured_dortarix = 2131232042;

    public static final int ic_tick = 2131232086;

    public static final int jp_ic_close = 2131232285;

    public static final int loader_background_rounded = 2131232464;

    public static final int semi_black_color = 2131232900;

    public static final int transparent_color = 2131232971;

    public static final int visible_bottom_sheet_rounded = 2131233252;

    private drawable() {}
  }

  public static final class anim {
    public static final int bottomsheet_slide_down = 2130771983;
    
    public static final int bottomsheet_slide_up = 2130771984;

    public static final int rotate_icon = 2130772029;

    private anim() {}
  }
}
