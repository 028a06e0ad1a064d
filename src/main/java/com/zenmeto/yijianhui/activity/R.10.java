package com.zenmeto.yijianhui.activity;

public final class R {

	// Attribute id arrays and the index of each attribute within its array.
	public static final class styleable {
		public static final int[] AbsListView = {
			0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2,
			0x7f0100b3, 0x7f0100b4, 0x7f0100b5, 0x7f0100b6,
			0x7f0100b7, 0x7f0100b8, 0x7f0100b9
		};
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int[] BarChartAttrs = {
			0x7f010041, 0x7f010042
		};
		public static final int BarChartAttrs_chart_barSpacing = 0;
		public static final int BarChartAttrs_chart_setSpacing = 1;
		public static final int[] CalendarView = {
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
			0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023,
			0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
			0x7f010028, 0x7f010029
		};
		public static final int CalendarView_cv_dateTextAppearance = 12;
		public static final int CalendarView_cv_dividerHorizontal = 13;
		public static final int CalendarView_cv_firstDayOfWeek = 0;
		public static final int CalendarView_cv_focusedMonthDateColor = 6;
		public static final int CalendarView_cv_maxDate = 3;
		public static final int CalendarView_cv_minDate = 2;
		public static final int CalendarView_cv_selectedDateVerticalBar = 10;
		public static final int CalendarView_cv_selectedWeekBackgroundColor = 5;
		public static final int CalendarView_cv_showWeekNumber = 1;
		public static final int CalendarView_cv_shownWeekCount = 4;
		public static final int CalendarView_cv_unfocusedMonthDateColor = 7;
		public static final int CalendarView_cv_weekDayTextAppearance = 11;
		public static final int CalendarView_cv_weekNumberColor = 8;
		public static final int CalendarView_cv_weekSeparatorLineColor = 9;
		public static final int[] ChartAttrs = {
			0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
			0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
			0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040
		};
		public static final int ChartAttrs_chart_axisBorderSpacing = 2;
		public static final int ChartAttrs_chart_axisColor = 1;
		public static final int ChartAttrs_chart_axisThickness = 0;
		public static final int ChartAttrs_chart_axisTopSpacing = 3;
		public static final int ChartAttrs_chart_fontSize = 6;
		public static final int ChartAttrs_chart_labelColor = 5;
		public static final int ChartAttrs_chart_labels = 4;
		public static final int ChartAttrs_chart_shadowColor = 8;
		public static final int ChartAttrs_chart_shadowDx = 9;
		public static final int ChartAttrs_chart_shadowDy = 10;
		public static final int ChartAttrs_chart_shadowRadius = 11;
		public static final int ChartAttrs_chart_typeface = 7;
		public static final int[] Circle = {
			0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054
		};
		public static final int Circle_circleBackground = 0;
		public static final int Circle_firstChildPosition = 1;
		public static final int Circle_isRotating = 3;
		public static final int Circle_rotateToCenter = 2;
		public static final int[] CircleImageView = {
			0x7f01004b, 0x7f01004c, 0x7f010055
		};
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int CircleImageView_name = 2;
		public static final int[] CirclePageIndicator = {
			0x010100c4, 0x010100d4, 0x7f0100c5, 0x7f0100c7,
			0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc,
			0x7f0100cd
		};
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int[] DatePicker = {
			0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
			0x7f010018, 0x7f010019, 0x7f01001a
		};
		public static final int DatePicker_dp_calendarViewShown = 3;
		@Deprecated
		public static final int DatePicker_dp_endYear = 1;
		public static final int DatePicker_dp_internalLayout = 6;
		public static final int DatePicker_dp_maxDate = 5;
		public static final int DatePicker_dp_minDate = 4;
		public static final int DatePicker_dp_spinnersShown = 2;
		@Deprecated
		public static final int DatePicker_dp_startYear = 0;
		public static final int[] ExtendedListView = {
			0x7f01004e, 0x7f01004f, 0x7f010050
		};
		public static final int ExtendedListView_scrollBarPanel = 0;
		public static final int ExtendedListView_scrollBarPanelInAnimation = 1;
		public static final int ExtendedListView_scrollBarPanelOutAnimation = 2;
		public static final int[] HoloCircularProgressBar = {
			0x010100af, 0x7f010043, 0x7f010044, 0x7f010045,
			0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049
		};
		public static final int HoloCircularProgressBar_android_gravity = 0;
		public static final int HoloCircularProgressBar_marker_progress = 3;
		public static final int HoloCircularProgressBar_marker_visible = 7;
		public static final int HoloCircularProgressBar_progress = 2;
		public static final int HoloCircularProgressBar_progress_background_color = 5;
		public static final int HoloCircularProgressBar_progress_color = 4;
		public static final int HoloCircularProgressBar_stroke_width = 1;
		public static final int HoloCircularProgressBar_thumb_visible = 6;
		public static final int[] LinePageIndicator = {
			0x010100d4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7,
			0x7f0100c8, 0x7f0100ce, 0x7f0100cf
		};
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int[] ListView = {
			0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd,
			0x7f0100be
		};
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
		public static final int[] NumberPicker = {
			0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
			0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
			0x7f010033, 0x7f010034
		};
		public static final int NumberPicker_internalLayout = 8;
		public static final int NumberPicker_internalMaxHeight = 5;
		public static final int NumberPicker_internalMaxWidth = 7;
		public static final int NumberPicker_internalMinHeight = 4;
		public static final int NumberPicker_internalMinWidth = 6;
		public static final int NumberPicker_selectionDivider = 1;
		public static final int NumberPicker_selectionDividerHeight = 2;
		public static final int NumberPicker_selectionDividersDistance = 3;
		public static final int NumberPicker_solidColor = 0;
		public static final int NumberPicker_virtualButtonPressedDrawable = 9;
		public static final int[] PinterestLikeAdapterView = {
			0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063
		};
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
		public static final int[] PullToRefresh = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] RoundProgressBar = {
			0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
			0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d
		};
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_style = 7;
		public static final int RoundProgressBar_textColor = 3;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_textSize = 4;
		public static final int[] RoundedCornersImage = {
			0x7f01004d
		};
		public static final int RoundedCornersImage_cornerRadius = 0;
		public static final int[] TextAppearanceCompatStyleable = {
			0x01010095
		};
		public static final int TextAppearanceCompatStyleable_android_textSize = 0;
		public static final int[] TitlePageIndicator = {
			0x01010095, 0x01010098, 0x010100d4, 0x7f0100c6,
			0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3,
			0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7,
			0x7f0100d8, 0x7f0100d9, 0x7f0100da
		};
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		public static final int[] UnderlinePageIndicator = {
			0x010100d4, 0x7f0100c6, 0x7f0100db, 0x7f0100dc,
			0x7f0100dd
		};
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int[] View = {
			0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
			0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
			0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
			0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
			0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
			0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b,
			0x7f01007c, 0x7f01007d, 0x7f01007e, 0x7f01007f,
			0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083,
			0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087,
			0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b,
			0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f,
			0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093,
			0x7f010094, 0x7f010095, 0x7f010096, 0x7f010097,
			0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b,
			0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f,
			0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3,
			0x7f0100a4
		};
		public static final int View_accessibilityFocusable = 64;
		public static final int View_alpha = 48;
		public static final int View_clickable = 34;
		public static final int View_contentDescription = 45;
		public static final int View_drawingCacheQuality = 38;
		public static final int View_duplicateParentState = 40;
		public static final int View_fadeScrollbars = 16;
		public static final int View_fadingEdge = 26;
		public static final int View_fadingEdgeLength = 28;
		public static final int View_filterTouchesWhenObscured = 37;
		public static final int View_fitsSystemWindows = 12;
		public static final int View_focusable = 9;
		public static final int View_focusableInTouchMode = 10;
		public static final int View_hapticFeedbackEnabled = 44;
		public static final int View_id = 0;
		public static final int View_importantForAccessibility = 63;
		public static final int View_isScrollContainer = 15;
		public static final int View_keepScreenOn = 39;
		public static final int View_layerType = 59;
		public static final int View_layoutDirection = 60;
		public static final int View_longClickable = 35;
		public static final int View_minHeight = 41;
		public static final int View_minWidth = 42;
		public static final int View_nextFocusDown = 32;
		public static final int View_nextFocusForward = 33;
		public static final int View_nextFocusLeft = 29;
		public static final int View_nextFocusRight = 30;
		public static final int View_nextFocusUp = 31;
		public static final int View_onClick = 46;
		public static final int View_overScrollMode = 47;
		public static final int View_padding = 4;
		public static final int View_paddingBottom = 8;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingRight = 7;
		public static final int View_paddingTop = 6;
		public static final int View_requiresFadingEdge = 27;
		public static final int View_rotation = 53;
		public static final int View_rotationX = 54;
		public static final int View_rotationY = 55;
		public static final int View_saveEnabled = 36;
		public static final int View_scaleX = 56;
		public static final int View_scaleY = 57;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 24;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 25;
		public static final int View_scrollbarDefaultDelayBeforeFade = 18;
		public static final int View_scrollbarFadeDuration = 17;
		public static final int View_scrollbarSize = 19;
		public static final int View_scrollbarStyle = 14;
		public static final int View_scrollbarThumbHorizontal = 20;
		public static final int View_scrollbarThumbVertical = 21;
		public static final int View_scrollbarTrackHorizontal = 22;
		public static final int View_scrollbarTrackVertical = 23;
		public static final int View_scrollbars = 13;
		public static final int View_soundEffectsEnabled = 43;
		public static final int View_tag = 1;
		public static final int View_textAlignment = 62;
		public static final int View_textDirection = 61;
		public static final int View_transformPivotX = 51;
		public static final int View_transformPivotY = 52;
		public static final int View_translationX = 49;
		public static final int View_translationY = 50;
		public static final int View_verticalScrollbarPosition = 58;
		public static final int View_visibility = 11;
		public static final int[] ViewGroup = {
			0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
			0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
			0x7f0100ad, 0x7f0100ae
		};
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int[] ViewPagerIndicator = {
			0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2,
			0x7f0100c3, 0x7f0100c4
		};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
	};
}
