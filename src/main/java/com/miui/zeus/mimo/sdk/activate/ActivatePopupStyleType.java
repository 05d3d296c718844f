package com.miui.zeus.mimo.sdk.activate;

import app.ad.promo.popup.DialogPopup;
import app.ad.promo.popup.PopupPresenter;
import app.ad.promo.popup.ViewPopup;

/**
 * The styles of the activation popup that an ad's parameters name: A a dialog, B a view atop the screen.
 */
public enum ActivatePopupStyleType {
    POPUP_A("A"),
    POPUP_B("B");

    private final String style;

    ActivatePopupStyleType(String style) {
        this.style = style;
    }

    /** The style named, A where the name is none of them. */
    public static ActivatePopupStyleType typeOf(String style) {
        for (ActivatePopupStyleType type : values()) {
            if (type.style.equalsIgnoreCase(style)) {
                return type;
            }
        }
        return POPUP_A;
    }

    public PopupPresenter create() {
        return this == POPUP_B ? new ViewPopup() : new DialogPopup();
    }
}
