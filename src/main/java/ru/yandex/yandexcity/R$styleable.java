/*
 * Gives each styleable view or theme name an int array of attribute resource ids, plus named int
 * constants that are positions within that array. A view reads its XML attributes with
 * obtainStyledAttributes and indexes the returned TypedArray with these constants. Each array is a
 * blank static final, assigned once in the static block. Each Name_attr constant must stay below
 * the length of the array Name. Within each array the ids ascend, and the index constants follow
 * that order, not the order in which they are declared.
 */
package ru.yandex.yandexcity;

public final class R$styleable {
    /**
     * Two ids; ActionBarView_backButtonRotation reads entry 0 and ActionBarView_title entry 1 of
     * the TypedArray built from this array.
     */
    public static final int[] ActionBarView;
    public static final int ActionBarView_backButtonRotation = 0;
    public static final int ActionBarView_title = 1;
    /**
     * Three ids, read at 0, 1 and 2 by adSize, adSizes and adUnitId, the same order as declared.
     */
    public static final int[] AdsAttrs;
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    /**
     * Declared order and index order differ here: maxTextSize is 1 and minTextSize is 0, so a read
     * at AutoResizeTextView_minTextSize takes the first of the two ids.
     */
    public static final int[] AutoResizeTextView;
    public static final int AutoResizeTextView_maxTextSize = 1;
    public static final int AutoResizeTextView_minTextSize = 0;
    public static final int[] CategoriesTableView;
    public static final int CategoriesTableView_categoriesTableView_divider = 0;
    public static final int CategoriesTableView_categoriesTableView_dividerHeight = 1;
    /**
     * Five ids; android_gravity takes index 0, while stroke_width, progress, progress_color and
     * progress_background_color take 1 to 4.
     */
    public static final int[] CircularProgressBar;
    public static final int CircularProgressBar_android_gravity = 0;
    public static final int CircularProgressBar_progress = 2;
    public static final int CircularProgressBar_progress_background_color = 4;
    public static final int CircularProgressBar_progress_color = 3;
    public static final int CircularProgressBar_stroke_width = 1;
    /**
     * Four ids with indices 0 to 3; dividerDrawEdges is declared second but reads the last entry,
     * 3.
     */
    public static final int[] DividedLinearLayout;
    public static final int DividedLinearLayout_divider = 0;
    public static final int DividedLinearLayout_dividerDrawEdges = 3;
    public static final int DividedLinearLayout_dividerHeight = 1;
    public static final int DividedLinearLayout_dividerPadding = 2;
    /**
     * Nineteen ids; the nineteen index constants cover 0 to 18 with none repeated, from
     * collapsed_height at 0 to use_default_controller at 18. A new attribute therefore needs both
     * an id in the array and a free index.
     */
    public static final int[] DragSortListView;
    public static final int DragSortListView_click_edit_id = 17;
    public static final int DragSortListView_click_remove_id = 16;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_fling_handle_id = 15;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_use_default_controller = 18;
    /**
     * Three ids, read at 0, 1 and 2 by divider, dividerHeight and dividerWidth.
     */
    public static final int[] FilterView;
    public static final int FilterView_filterView_divider = 0;
    public static final int FilterView_filterView_dividerHeight = 1;
    public static final int FilterView_filterView_dividerWidth = 2;
    /**
     * One-entry array; GuiTextView_font, at 0, is its only valid index.
     */
    public static final int[] GuiTextView;
    public static final int GuiTextView_font = 0;
    /**
     * Fourteen ids with indices 0 to 13; mapType is 0 although declared after the camera
     * constants, which start at 1 with cameraBearing.
     */
    public static final int[] MapAttrs;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 6;
    public static final int MapAttrs_uiRotateGestures = 7;
    public static final int MapAttrs_uiScrollGestures = 8;
    public static final int MapAttrs_uiTiltGestures = 9;
    public static final int MapAttrs_uiZoomControls = 10;
    public static final int MapAttrs_uiZoomGestures = 11;
    public static final int MapAttrs_useViewLifecycle = 12;
    public static final int MapAttrs_zOrderOnTop = 13;
    /**
     * Two ids; rowSpan is index 0 and columnSpan index 1, the reverse of their declared order.
     */
    public static final int[] PhotoCellView;
    public static final int PhotoCellView_layout_columnSpan = 1;
    public static final int PhotoCellView_layout_rowSpan = 0;
    /**
     * Two ids; as in PhotoCellView, layout_row is 0 and layout_column is 1.
     */
    public static final int[] PhotosGridView;
    public static final int PhotosGridView_layout_column = 1;
    public static final int PhotosGridView_layout_row = 0;
    /**
     * Two ids; movable reads entry 0 and noninteractive entry 1.
     */
    public static final int[] PlatformView;
    public static final int PlatformView_movable = 0;
    public static final int PlatformView_noninteractive = 1;
    /**
     * One id, read at index 0 by overScroll.
     */
    public static final int[] ResultsListView;
    public static final int ResultsListView_overScroll = 0;
    /**
     * SlidePage and SlidePage_Layout are separate one-entry arrays. SlidePage_distance indexes the
     * first and SlidePage_Layout_slideScale the second, both at 0.
     */
    public static final int[] SlidePage;
    public static final int[] SlidePage_Layout;
    public static final int SlidePage_Layout_slideScale = 0;
    public static final int SlidePage_distance = 0;
    /**
     * Eight ids with indices 0 to 7; pagesCount is 0 and dotDistance is 7.
     */
    public static final int[] SlideScrollPager;
    public static final int SlideScrollPager_dotDistance = 7;
    public static final int SlideScrollPager_dotDrawable = 4;
    public static final int SlideScrollPager_dotPadding = 6;
    public static final int SlideScrollPager_dotSize = 5;
    public static final int SlideScrollPager_overScrollDistance = 2;
    public static final int SlideScrollPager_pageScrollDuration = 3;
    public static final int SlideScrollPager_pagesCount = 0;
    public static final int SlideScrollPager_threshold = 1;
    /**
     * Two ids; bottomOffset is 0 and windowedOffset is 1.
     */
    public static final int[] SlidingDrawer;
    public static final int SlidingDrawer_bottomOffset = 0;
    public static final int SlidingDrawer_windowedOffset = 1;
    /**
     * Six ids with indices 0 to 5: collapsedHeight 0, shadowHeight 1, fadeColor 2, flingVelocity
     * 3, dragView 4, direction 5.
     */
    public static final int[] SlidingPanelLayout;
    public static final int SlidingPanelLayout_collapsedHeight = 0;
    public static final int SlidingPanelLayout_direction = 5;
    public static final int SlidingPanelLayout_dragView = 4;
    public static final int SlidingPanelLayout_fadeColor = 2;
    public static final int SlidingPanelLayout_flingVelocity = 3;
    public static final int SlidingPanelLayout_shadowHeight = 1;
    /**
     * One id, read at 0 by templateLayout.
     */
    public static final int[] TemplateView;
    public static final int TemplateView_templateLayout = 0;
    /**
     * Two ids; bottom_divider is 0 and bottom_dividerHeight is 1.
     */
    public static final int[] TopActionBar;
    public static final int TopActionBar_bottom_divider = 0;
    public static final int TopActionBar_bottom_dividerHeight = 1;
    /**
     * Four ids with indices 0 to 3; theme is 0 and fragmentMode is 3.
     */
    public static final int[] WalletFragmentOptions;
    public static final int WalletFragmentOptions_environment = 1;
    public static final int WalletFragmentOptions_fragmentMode = 3;
    public static final int WalletFragmentOptions_fragmentStyle = 2;
    public static final int WalletFragmentOptions_theme = 0;
    /**
     * Eleven ids with indices 0 to 10; buyButtonHeight is 0 and maskedWalletDetailsLogoImageType
     * is 10.
     */
    public static final int[] WalletFragmentStyle;
    public static final int WalletFragmentStyle_buyButtonAppearance = 3;
    public static final int WalletFragmentStyle_buyButtonHeight = 0;
    public static final int WalletFragmentStyle_buyButtonText = 2;
    public static final int WalletFragmentStyle_buyButtonWidth = 1;
    public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
    public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
    public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
    public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
    public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
    public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
    public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    /**
     * Seven ids with indices 0 to 6; amRegHorizontalSeparator reads entry 0 and amBarBtn entry 6.
     */
    public static final int[] amLightThemeNew;
    public static final int amLightThemeNew_amBarBtn = 6;
    public static final int amLightThemeNew_amCheckedText = 5;
    public static final int amLightThemeNew_amRegDescription = 1;
    public static final int amLightThemeNew_amRegHorizontalSeparator = 0;
    public static final int amLightThemeNew_amRegInputWrapper = 3;
    public static final int amLightThemeNew_amRegWrapperNew = 4;
    public static final int amLightThemeNew_amRegWrapperOuter = 2;
    /**
     * Two ids; state_valid is 0 and state_error is 1.
     */
    public static final int[] am_states;
    public static final int am_states_state_error = 1;
    public static final int am_states_state_valid = 0;
    /**
     * One id, read at 0 by multi_select.
     */
    public static final int[] com_facebook_friend_picker_fragment;
    public static final int com_facebook_friend_picker_fragment_multi_select = 0;
    /**
     * Five ids with indices 0 to 4; foreground_color is 0 and horizontal_alignment is 4.
     */
    public static final int[] com_facebook_like_view;
    public static final int com_facebook_like_view_auxiliary_view_position = 3;
    public static final int com_facebook_like_view_foreground_color = 0;
    public static final int com_facebook_like_view_horizontal_alignment = 4;
    public static final int com_facebook_like_view_object_id = 1;
    public static final int com_facebook_like_view_style = 2;
    /**
     * Four ids, indexed 0 to 3 in the same order as declared.
     */
    public static final int[] com_facebook_login_view;
    public static final int com_facebook_login_view_confirm_logout = 0;
    public static final int com_facebook_login_view_fetch_user_info = 1;
    public static final int com_facebook_login_view_login_text = 2;
    public static final int com_facebook_login_view_logout_text = 3;
    /**
     * Seven ids with indices 0 to 6; show_pictures is 0 and done_button_background is 6.
     */
    public static final int[] com_facebook_picker_fragment;
    public static final int com_facebook_picker_fragment_done_button_background = 6;
    public static final int com_facebook_picker_fragment_done_button_text = 4;
    public static final int com_facebook_picker_fragment_extra_fields = 1;
    public static final int com_facebook_picker_fragment_show_pictures = 0;
    public static final int com_facebook_picker_fragment_show_title_bar = 2;
    public static final int com_facebook_picker_fragment_title_bar_background = 5;
    public static final int com_facebook_picker_fragment_title_text = 3;
    /**
     * Four ids, indexed 0 to 3 in declared order, from radius_in_meters to show_search_box.
     */
    public static final int[] com_facebook_place_picker_fragment;
    public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
    public static final int com_facebook_place_picker_fragment_results_limit = 1;
    public static final int com_facebook_place_picker_fragment_search_text = 2;
    public static final int com_facebook_place_picker_fragment_show_search_box = 3;
    /**
     * Two ids; preset_size is 0 and is_cropped is 1.
     */
    public static final int[] com_facebook_profile_picture_view;
    public static final int com_facebook_profile_picture_view_is_cropped = 1;
    public static final int com_facebook_profile_picture_view_preset_size = 0;
    /**
     * Twenty-four ids with indices 0 to 23, the longest array here; uiKitText is 0 and
     * uiKitRefreshBtn is 23.
     */
    public static final int[] uiKitLightTheme;
    public static final int uiKitLightTheme_uiKitActionBar = 16;
    public static final int uiKitLightTheme_uiKitBar = 7;
    public static final int uiKitLightTheme_uiKitBarBtn = 8;
    public static final int uiKitLightTheme_uiKitBarBtnSeparator = 9;
    public static final int uiKitLightTheme_uiKitBlock = 15;
    public static final int uiKitLightTheme_uiKitBtn = 2;
    public static final int uiKitLightTheme_uiKitDialog = 19;
    public static final int uiKitLightTheme_uiKitDialogHeader = 20;
    public static final int uiKitLightTheme_uiKitDialogList = 21;
    public static final int uiKitLightTheme_uiKitDialogListItem = 22;
    public static final int uiKitLightTheme_uiKitEditText = 3;
    public static final int uiKitLightTheme_uiKitEditTextValidate = 4;
    public static final int uiKitLightTheme_uiKitError = 14;
    public static final int uiKitLightTheme_uiKitEyeCheckbox = 12;
    public static final int uiKitLightTheme_uiKitHeader = 17;
    public static final int uiKitLightTheme_uiKitLogo = 10;
    public static final int uiKitLightTheme_uiKitName = 11;
    public static final int uiKitLightTheme_uiKitPasswordProgress = 18;
    public static final int uiKitLightTheme_uiKitProgress = 13;
    public static final int uiKitLightTheme_uiKitRefreshBtn = 23;
    public static final int uiKitLightTheme_uiKitRootView = 6;
    public static final int uiKitLightTheme_uiKitSecondaryText = 1;
    public static final int uiKitLightTheme_uiKitSpinner = 5;
    public static final int uiKitLightTheme_uiKitText = 0;

    static {
        // Consecutive ascending ids match the index constants one to one; inserting an id in the
        // middle would shift every later index.
        SlideScrollPager = new int[]{
            2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066
        };
        SlidePage_Layout = new int[]{
            2130772058
        };
        SlidePage = new int[]{
            2130772057
        };
        SlidingPanelLayout = new int[]{
            2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074
        };
        SlidingDrawer = new int[]{
            2130772067, 2130772068
        };
        WalletFragmentStyle = new int[]{
            2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092
        };
        TemplateView = new int[]{
            2130772075
        };
        com_facebook_picker_fragment = new int[]{
            2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118
        };
        com_facebook_place_picker_fragment = new int[]{
            2130772119, 2130772120, 2130772121, 2130772122
        };
        com_facebook_profile_picture_view = new int[]{
            2130772123, 2130772124
        };
        com_facebook_like_view = new int[]{
            2130772103, 2130772104, 2130772105, 2130772106, 2130772107
        };
        com_facebook_login_view = new int[]{
            2130772108, 2130772109, 2130772110, 2130772111
        };
        com_facebook_friend_picker_fragment = new int[]{
            2130772102
        };
        MapAttrs = new int[]{
            2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049
        };
        WalletFragmentOptions = new int[]{
            2130772078, 2130772079, 2130772080, 2130772081
        };
        PhotoCellView = new int[]{
            2130772050, 2130772051
        };
        PhotosGridView = new int[]{
            2130772052, 2130772053
        };
        // The first entry, written in hex, is smaller than the rest, so it sits at position 0,
        // which CircularProgressBar_android_gravity = 0 selects.
        CircularProgressBar = new int[]{
            0x10100af, 2130772005, 2130772006, 2130772007, 2130772008
        };
        amLightThemeNew = new int[]{
            2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099
        };
        // Twenty-four consecutive ids, one for each uiKitLightTheme_ index constant.
        uiKitLightTheme = new int[]{
            2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147, 2130772148
        };
        am_states = new int[]{
            2130772100, 2130772101
        };
        ActionBarView = new int[]{
            2130771996, 2130771997
        };
        TopActionBar = new int[]{
            2130772076, 2130772077
        };
        CategoriesTableView = new int[]{
            2130772003, 2130772004
        };
        AutoResizeTextView = new int[]{
            2130772001, 2130772002
        };
        DividedLinearLayout = new int[]{
            2130772009, 2130772010, 2130772011, 2130772012
        };
        AdsAttrs = new int[]{
            2130771998, 2130771999, 2130772000
        };
        GuiTextView = new int[]{
            2130772035
        };
        FilterView = new int[]{
            2130772032, 2130772033, 2130772034
        };
        ResultsListView = new int[]{
            2130772056
        };
        PlatformView = new int[]{
            2130772054, 2130772055
        };
        // Nineteen consecutive ids, one for each DragSortListView_ index constant.
        DragSortListView = new int[]{
            2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021, 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031
        };
    }
}
