/*
 * Acts on what the scanner read and starts the camera. handleQrCard opens a user's details or a
 * group chat, handleQrCode opens web addresses or shows the text, and takePhoto hands a shared
 * file to the camera app.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.im.ChatActivity;

import java.io.File;

/**
 * Camera helpers, and what QR codes carry: addresses, texts, the cards of users and groups.
 */
public class CardUtils {

    /** A scanned card, "QRCard:userId" or "GroupQRCard:groupId": the user's details or the group's chat. */
    public static void handleQrCard(Activity activity, String card) {
        // The id is everything after the last colon, so "GroupQRCard:g1" gives g1; text without a
        // colon is used whole.
        String id = card.substring(card.lastIndexOf(':') + 1);
        // Any card that does not contain GroupQRCard is treated as a user card; for a group, the
        // id is passed as both chat arguments.
        if (card.contains("GroupQRCard")) {
            ChatActivity.start(activity, id, id, "group");
        } else {
            activity.startActivity(new Intent(activity, ContactDetailInfoActivity.class).putExtra("userId", id));
        }
    }

    /** Acts on the text of a scanned QR code: a web address opens in the browser, other text is shown. */
    public static void handleQrCode(Activity activity, String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else {
            new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** Opens the camera to take a photo into file; the result comes back to the activity under requestCode. */
    public static void takePhoto(Activity activity, File file, int requestCode) {
        file.getParentFile().mkdirs();
        // The authority, which is the package name plus .fileprovider, must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without these grants the camera app could not write the photo to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
