/*
 * Binds the views of the dialog_qrcode layout to typed fields for a QR code dialog. The inflate
 * methods inflate the layout without attaching it, add it to the parent only when asked, and pass
 * the root to bind. bind looks up the close button, image and title by id, then throws, naming the
 * first required view it cannot find. The layout root must be a LinearLayout, because bind casts
 * it.
 */
package com.jaldaza.NA1800011.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaldaza.NA1800011.R;
import com.jaldaza.NA1800011.view.CustomTextView;

public final class DialogQrcodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout closeQrButton;

    @NonNull
    public final ImageView qrcode;

    @NonNull
    public final CustomTextView qrcodeTitle;

    private DialogQrcodeBinding(
            @NonNull LinearLayout rootView,
            @NonNull FrameLayout closeQrButton,
            @NonNull ImageView qrcode,
            @NonNull CustomTextView qrcodeTitle) {
        this.rootView = rootView;
        this.closeQrButton = closeQrButton;
        this.qrcode = qrcode;
        this.qrcodeTitle = qrcodeTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQrcodeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout's own root. It is
        // attached below by hand; a true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_qrcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQrcodeBinding bind(@NonNull View rootView) {
        String missingId;
        // Each failed lookup records its field name and breaks out of this block. The binding is
        // returned only if all three views are found.
        missing: {
            FrameLayout closeQrButton = rootView.findViewById(R.id.close_qr_button);
            if (closeQrButton == null) {
                missingId = "closeQrButton";
                break missing;
            }

            ImageView qrcode = rootView.findViewById(R.id.qrcode);
            if (qrcode == null) {
                missingId = "qrcode";
                break missing;
            }

            CustomTextView qrcodeTitle = rootView.findViewById(R.id.qrcode_title);
            if (qrcodeTitle == null) {
                missingId = "qrcodeTitle";
                break missing;
            }

            // Throws ClassCastException if the given root is not a LinearLayout.
            return new DialogQrcodeBinding((LinearLayout) rootView, closeQrButton, qrcode,
                    qrcodeTitle);
        }
        // Reached only by a break, so missingId is always set here; for example, a layout without
        // qrcode_title gives "…ID: qrcodeTitle".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
