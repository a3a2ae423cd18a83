package id.web.portalpendidikan.mobile;

public final class R {
    private R() {}

    public static final class anim {
        public static int promo_in = 0x7f010019;
        public static int promo_out = 0x7f01001a;

        private anim() {}
    }

    public static final class color {
        public static int foundation_accent = 0x7f06003f;
        public static int portal_green = 0x7f060050;
        public static int portal_header_dark = 0x7f060051;
        public static int portal_muted = 0x7f060052;
        public static int portal_navy = 0x7f060053;
        public static int portal_surface = 0x7f060054;
        public static int portal_text = 0x7f060055;
        public static int school_accent = 0x7f060060;
        public static int student_accent = 0x7f060065;
        public static int teacher_accent = 0x7f06006c;
        public static int white = 0x7f06006f;

        private color() {}
    }

    public static final class drawable {
        public static int app_header_gradient = 0x7f08004f;
        public static int banner_chip_green = 0x7f080050;
        public static int banner_chip_light = 0x7f080051;
        public static int banner_chip_violet = 0x7f080052;
        public static int banner_desktop = 0x7f080053;
        public static int banner_icon_blue = 0x7f080054;
        public static int banner_icon_green = 0x7f080055;
        public static int banner_icon_violet = 0x7f080056;
        public static int banner_notification = 0x7f080057;
        public static int banner_premium = 0x7f080058;
        public static int card_foundation = 0x7f080061;

        public static int card_school = 0x7f080062;
        public static int card_student = 0x7f080063;
        public static int card_teacher = 0x7f080064;
        public static int coming_soon_chip = 0x7f080065;
        public static int content_sheet = 0x7f080079;
        public static int continue_button = 0x7f08007a;
        public static int desktop_footer_card = 0x7f08007b;
        public static int dialog_icon_plate = 0x7f08007c;
        public static int dialog_primary_button = 0x7f08007d;
        public static int dialog_secondary_button = 0x7f08007e;
        public static int dialog_surface = 0x7f08007f;
        public static int drawer_item_background = 0x7f080080;
        public static int glass_highlight = 0x7f080083;
        public static int header_icon_button = 0x7f080086;
        public static int hero_card_gradient = 0x7f080087;
        public static int hero_chip = 0x7f080088;
        public static int hero_glass_panel = 0x7f080089;
        public static int hero_orb = 0x7f08008a;
        public static int hero_orb_small = 0x7f08008b;
        public static int hero_stat_chip = 0x7f08008c;
        public static int ic_certificate = 0x7f080093;
        public static int ic_code = 0x7f080094;
        public static int ic_contact = 0x7f080095;
        public static int ic_delete_account = 0x7f080096;
        public static int ic_desktop = 0x7f080097;
        public static int ic_foundation = 0x7f080098;
        public static int ic_home = 0x7f080099;
        public static int ic_info = 0x7f08009a;
        public static int ic_launcher_foreground = 0x7f08009b;
        public static int ic_launcher_foreground_logo = 0x7f08009c;
        public static int ic_menu = 0x7f08009d;
        public static int ic_notification = 0x7f08009e;
        public static int ic_privacy = 0x7f0800a2;
        public static int ic_school = 0x7f0800a3;
        public static int ic_session = 0x7f0800a4;
        public static int ic_settings = 0x7f0800a5;
        public static int ic_sparkles = 0x7f0800a6;
        public static int ic_student = 0x7f0800a7;
        public static int ic_teacher = 0x7f0800a8;
        public static int icon_plate_foundation = 0x7f0800a9;
        public static int icon_plate_school = 0x7f0800aa;
        public static int icon_plate_student = 0x7f0800ab;
        public static int icon_plate_teacher = 0x7f0800ac;
        public static int landing_badge = 0x7f0800ad;
        public static int landing_education_hero = 0x7f0800ae;
        public static int landing_header_gradient = 0x7f0800af;
        public static int logo_glass_plate = 0x7f0800b0;
        public static int logo_plate = 0x7f0800b1;
        public static int portal_active_chip = 0x7f0800bf;
        public static int portal_bottom_nav_surface = 0x7f0800c0;
        public static int portal_foundation_3d = 0x7f0800c1;
        public static int portal_home_button = 0x7f0800c2;
        public static int portal_home_icon_plate = 0x7f0800c3;
        public static int portal_quick_foundation = 0x7f0800c4;
        public static int portal_quick_school = 0x7f0800c5;
        public static int portal_quick_student = 0x7f0800c6;
        public static int portal_quick_teacher = 0x7f0800c7;
        public static int portal_school_3d = 0x7f0800c8;
        public static int portal_student_3d = 0x7f0800c9;
        public static int portal_teacher_3d = 0x7f0800ca;
        public static int promo_dot_active = 0x7f0800cb;
        public static int promo_dot_inactive = 0x7f0800cc;
        public static int round_icon_button = 0x7f0800cd;
        public static int section_badge = 0x7f0800ce;
        public static int service_accreditation_3d = 0x7f0800cf;
        public static int service_accreditation_card = 0x7f0800d0;
        public static int service_icon_green = 0x7f0800d1;
        public static int service_icon_orange = 0x7f0800d2;
        public static int service_web_card = 0x7f0800d3;
        public static int service_website_3d = 0x7f0800d4;
        public static int session_card = 0x7f0800d5;
        public static int session_icon_plate = 0x7f0800d6;
        public static int status_dot_foundation = 0x7f0800d7;
        public static int status_dot_school = 0x7f0800d8;
        public static int status_dot_student = 0x7f0800d9;
        public static int status_dot_teacher = 0x7f0800da;
        public static int system_bars_background = 0x7f0800db;

        private drawable() {}
    }

    public static final class font {
        public static int manrope = 0x7f090000;
        public static int manrope_400 = 0x7f090001;
        public static int manrope_500 = 0x7f090002;
        public static int manrope_600 = 0x7f090003;
        public static int manrope_700 = 0x7f090004;
        public static int manrope_800 = 0x7f090005;

        private font() {}
    }

    public static final class id {
        public static int accountDeletion = 0x7f0a0027;
        public static int accreditationCard = 0x7f0a0028;
        public static int appRoot = 0x7f0a0042;
        public static int contentSheet = 0x7f0a0050;
        public static int continueSession = 0x7f0a0051;
        public static int customWebsiteCard = 0x7f0a0054;
        public static int desktopBanner = 0x7f0a0058;
        public static int desktopFooter = 0x7f0a0059;
        public static int dialogEyebrow = 0x7f0a005a;
        public static int dialogIcon = 0x7f0a005b;
        public static int dialogMessage = 0x7f0a005c;
        public static int dialogPrimary = 0x7f0a005d;
        public static int dialogSecondary = 0x7f0a005e;
        public static int dialogSurface = 0x7f0a005f;
        public static int dialogTitle = 0x7f0a0060;
        public static int drawerAbout = 0x7f0a0063;
        public static int drawerAccountDeletion = 0x7f0a0064;
        public static int drawerAppSettings = 0x7f0a0065;
        public static int drawerContact = 0x7f0a0066;
        public static int drawerContent = 0x7f0a0067;
        public static int drawerHeader = 0x7f0a0068;
        public static int drawerHome = 0x7f0a0069;
        public static int drawerLayout = 0x7f0a006a;
        public static int drawerNotificationSettings = 0x7f0a006b;
        public static int drawerPrivacy = 0x7f0a006c;
        public static int drawerVersion = 0x7f0a006d;
        public static int drawerWebsite = 0x7f0a006e;
        public static int heroIllustration = 0x7f0a007b;
        public static int heroLogo = 0x7f0a007c;
        public static int heroSection = 0x7f0a007d;
        public static int landingDrawerButton = 0x7f0a0088;
        public static int landingView = 0x7f0a0089;
        public static int navigationDrawer = 0x7f0a0092;
        public static int notificationSettings = 0x7f0a0096;
        public static int portalDrawerButton = 0x7f0a009d;
        public static int portalFoundation = 0x7f0a009e;
        public static int portalSchool = 0x7f0a009f;
        public static int portalSection = 0x7f0a00a0;
        public static int portalStudent = 0x7f0a00a1;
        public static int portalTeacher = 0x7f0a00a2;
        public static int portalToolbarTitle = 0x7f0a00a3;
        public static int privacyPolicy = 0x7f0a00a4;
        public static int progressBar = 0x7f0a00a5;
        public static int promoDot1 = 0x7f0a00a8;
        public static int promoDot2 = 0x7f0a00a9;
        public static int promoDot3 = 0x7f0a00aa;
        public static int promoFlipper = 0x7f0a00ab;
        public static int promoSection = 0x7f0a00ac;
        public static int servicesSection = 0x7f0a00c0;
        public static int sessionCard = 0x7f0a00c1;
        public static int sessionSubtitle = 0x7f0a00c2;
        public static int sessionTitle = 0x7f0a00c3;
        public static int swipeRefresh = 0x7f0a00d1;
        public static int webContainer = 0x7f0a00f4;
        public static int webView = 0x7f0a00f5;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0d001c;
        public static int dialog_info = 0x7f0d001e;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;

        private mipmap() {}
    }

    public static final class raw {
        public static int android_download_bridge = 0x7f0f0000;
        public static int notifikasi_umum = 0x7f0f0002;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001e;
        public static int default_web_client_id = 0x7f10003a;
        public static int firebase_database_url = 0x7f100043;
        public static int gcm_defaultSenderId = 0x7f100044;
        public static int google_api_key = 0x7f100048;
        public static int google_app_id = 0x7f100049;
        public static int google_crash_reporting_api_key = 0x7f10004a;
        public static int google_storage_bucket = 0x7f10004b;
        public static int landing_tagline = 0x7f10004c;
        public static int notification_portal_channel = 0x7f10004d;
        public static int notification_portal_description = 0x7f10004e;
        public static int notification_system_channel = 0x7f10004f;
        public static int notification_verification_channel = 0x7f100050;
        public static int notification_verification_description = 0x7f100051;
        public static int offline_message = 0x7f100052;
        public static int project_id = 0x7f100053;

        private string() {}
    }

    public static final class style {
        public static int Theme_PortalPendidikan = 0x7f11010b;
        public static int Theme_PortalPendidikan_Modal = 0x7f11010c;
        public static int Theme_PortalPendidikan_Popup = 0x7f11010d;

        private style() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 0x7f130000;
        public static int network_security_config = 0x7f130001;

        private xml() {}
    }
}
