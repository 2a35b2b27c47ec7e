/*
 * Registers an icon font with the Iconics library. Each Icon constant pairs a name with the glyph
 * character it draws from the bundled font, and points back to PayIcons as its typeface. PayIcons
 * supplies the font resource and metadata, and builds a lazily computed map from names to
 * characters out of the enum. iconCount and icons are read from that map, so they follow the enum
 * without separate upkeep. getIcon resolves a key by its exact enum name.
 */
package com.jalrevo.lib.ui.font

import com.jalrevo.lib.ui.R
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.iconics.typeface.ITypeface

object PayIcons : ITypeface {
    /**
     * Constant names serve as lookup keys, so renaming one breaks string lookups made through
     * getIcon and icons. Each character must be a glyph that exists in the font at fontRes.
     */
    enum class Icon(override val character: Char) : IIcon {
        pay_Add('\ue6dc'),
        pay_AddContact('\ue6d9'),
        pay_AddFill('\ue6d2'),
        pay_AddOutline('\ue6d8'),
        pay_AddTransferShortcut('\ue6d0'),
        pay_Addressbook('\ue665'),
        pay_AddressbookFill('\ue6c3'),
        pay_Agreements('\ue6e1'),
        pay_AgreementsFill('\ue6e0'),
        pay_ArrowCenterRight('\ue6d5'),
        pay_ArrowFill('\ue6df'),
        pay_ArrowLeft('\ue6db'),
        pay_ArrowRight('\ue6dd'),
        pay_ArrowUp('\ue6da'),
        pay_Arrowdown('\ue6cc'),
        pay_AutoSave('\ue6e2'),
        pay_Bankcard('\ue666'),
        pay_BankCardFill('\ue6d1'),
        pay_BookingTransfer('\ue6c9'),
        pay_CameraFill('\ue6ea'),
        pay_CameraOutline('\ue6e4'),
        pay_Canceltransfer('\ue6c7'),
        pay_Checkbox('\ue6d3'),
        pay_CheckboxFill('\ue6c4'),
        pay_CheckboxOutline('\ue6d6'),
        pay_CircleFill('\ue6c6'),
        pay_CircleOutline('\ue6a2'),
        pay_ClculatorFill('\ue6e5'),
        pay_ClculatorOutline('\ue6e7'),
        pay_Close('\ue6a1'),
        pay_CloseFill('\ue6c0'),
        pay_CloseOutline('\ue6b6'),
        pay_Contactperson('\ue6cd'),
        pay_Copy('\ue6ce'),
        pay_CopyFill('\ue6d7'),
        pay_Coupons('\ue6c5'),
        pay_CouponsFill('\ue667'),
        pay_CustomerService('\ue6bb'),
        pay_DataEdit('\ue6c2'),
        pay_Delete('\ue6b8'),
        pay_DollarCoin('\ue6b4'),
        pay_DollarCoinFill('\ue682'),
        pay_download('\ue6d4'),
        pay_Edit('\ue6ba'),
        pay_EditFill('\ue677'),
        pay_Email('\ue6b9'),
        pay_EmailOutline('\ue683'),
        pay_Exchange('\ue6ad'),
        pay_FaceRecognition('\ue69d'),
        pay_Filter('\ue6bf'),
        pay_FilterFill('\ue692'),
        pay_FinanceFill('\ue6ac'),
        pay_FinanceOutline('\ue6a6'),
        pay_Friends('\ue6a9'),
        pay_FriendsFill('\ue6ca'),
        pay_Grow('\ue6e6'),
        pay_Hide('\ue675'),
        pay_HomePageFill('\ue6cf'),
        pay_HomePageOutline('\ue6af'),
        pay_Id('\ue6cb'),
        pay_IdFill('\ue6b5'),
        pay_Image('\ue668'),
        pay_ImageFill('\ue68f'),
        pay_Information('\ue6b7'),
        pay_InformationFill('\ue6a7'),
        pay_InformationLine('\ue696'),
        pay_InformationOutline('\ue6a8'),
        pay_Inquiry('\ue6c8'),
        pay_InterestSet('\ue6e9'),
        pay_Internet('\ue6b2'),
        pay_InternetFill('\ue66f'),
        pay_Invite('\ue6bc'),
        pay_InviteFill('\ue6ae'),
        pay_Like('\ue6a5'),
        pay_LikeOutline('\ue698'),
        pay_Link('\ue69f'),
        pay_Loading('\ue68d'),
        pay_Lock('\ue694'),
        pay_LockFill('\ue670'),
        pay_Map('\ue693'),
        pay_MapFill('\ue6c1'),
        pay_MeFill('\ue691'),
        pay_MeOutline('\ue688'),
        pay_Menu('\ue686'),
        pay_Monitor('\ue6be'),
        pay_MonitorFill('\ue6b3'),
        pay_More('\ue68a'),
        pay_News('\ue69b'),
        pay_NewsFill('\ue681'),
        pay_Notification('\ue699'),
        pay_NotificationOutline('\ue680'),
        pay_PatternUnlock('\ue6de'),
        pay_Phone('\ue68b'),
        pay_PhoneFill('\ue6bd'),
        pay_PhoneLine('\ue68e'),
        pay_PhoneOutline('\ue66e'),
        pay_Position('\ue697'),
        pay_PositionFill('\ue6b0'),
        pay_Print('\ue6a3'),
        pay_Question('\ue671'),
        pay_QuestionFill('\ue68c'),
        pay_Receipt('\ue6b1'),
        pay_ReceiptFill('\ue6a0'),
        pay_ReceiveAccount('\ue679'),
        pay_Refresh('\ue695'),
        pay_RepaymentAccount('\ue6aa'),
        pay_RewardFill('\ue67b'),
        pay_RewardOutline('\ue672'),
        pay_Scan('\ue685'),
        pay_Schedule('\ue6ab'),
        pay_ScheduleOutline('\ue69c'),
        pay_Search('\ue66a'),
        pay_Security('\ue67f'),
        pay_SecurityOutline('\ue67d'),
        pay_Selected('\ue687'),
        pay_SelectedFill('\ue676'),
        pay_SelectedOutline('\ue690'),
        pay_Setup('\ue674'),
        pay_SetupFill('\ue67a'),
        pay_Share('\ue669'),
        pay_Show('\ue684'),
        pay_TimeTransfer('\ue673'),
        pay_TouchSensor('\ue67e'),
        pay_TransactionHistory('\ue66d'),
        pay_TransactionHistoryFill('\ue67c'),
        pay_Unlink('\ue6a4'),
        pay_Unlock('\ue69a'),
        pay_UnlockFill('\ue66b'),
        pay_Update('\ue6e3'),
        pay_WarningFill('\ue678'),
        pay_WarningOutline('\ue69e'),
        pay_Whatsapp('\ue689'),
        pay_WhatsappOutline('\ue66c'),
        pay_Withdraw('\ue6e8');

        /**
         * lazy defers reading PayIcons until the property is first accessed, so building the enum
         * constants never depends on the object already being initialized.
         */
        override val typeface: ITypeface by lazy { PayIcons }
    }

    /**
     * Font resource whose glyphs the Icon characters index. Its name ends in the same version as
     * the version field below, so changing the font means updating both and rechecking every
     * character.
     */
    override val fontRes: Int = R.font.lib_ui_palmpay_font_v1_0_0_4

    override val fontName: String = "pay"

    /**
     * Looks up by exact, case-sensitive constant name, so "pay_Add" returns pay_Add. An unknown
     * key makes valueOf throw IllegalArgumentException rather than return null.
     */
    override fun getIcon(key: String): IIcon {
        return Icon.valueOf(key)
    }

    /**
     * Every constant name in Icon starts with this prefix followed by an underscore.
     */
    override val mappingPrefix: String = "pay"
    override val version: String = "1.0.0.4"
    /**
     * Recomputed from characters on each read; with the 134 constants declared above, this is 134.
     */
    override val iconCount: Int get() = characters.size
    /**
     * Copies the map keys into a new list in declaration order, starting with pay_Add and then
     * pay_AddContact.
     */
    override val icons: List<String> get() = characters.keys.toList()
    override val author: String = ""
    override val url: String = ""
    override val description: String = ""
    override val license: String = ""
    override val licenseUrl: String = ""

    // Icon name to glyph character, in declaration order
    override val characters: Map<String, Char> by lazy {
        // values() builds a fresh array, but lazy makes this run only once. Enum names are unique,
        // so associateBy drops no entries, and mapValues keeps the key order.
        Icon.values().associateBy { it.name }.mapValues { it.value.character }
    }
}
