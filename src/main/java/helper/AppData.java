/*
 * Static fields that carry data between screens that don't pass it in Intents. Each screen writes
 * a field before it starts or finishes the next one, and that screen reads it, so the order of
 * those calls matters; the crop screen, for example, fills editedBitmap before returning. The
 * class also holds the frame and background resource tables and two lookups, isOnline and
 * getRealPath.
 */
package helper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrorex.wildanimalphotoframes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * State that the screens share: the chosen frame, the pictures passed between the editors and
 * the crop and text screens, and the last saved picture.
 */
public class AppData {

    /** Frame type of the tapped frame: 0 landscape, 1 square, 2 portrait. */
    public static int selectedType;
    /** Position of the tapped frame in frameIds, or of the tapped background in frameResIds. */
    public static int selectedPosition;
    public static boolean frameSelected;
    public static boolean cropPending;

    /** The picked photo, before cropping. */
    public static Bitmap selectedBitmap;
    /** The photo as the crop screen cut it. */
    public static Bitmap editedBitmap;

    /**
     * The same defaults TextActivity starts with; its Done overwrites both.
     */
    public static int textColor = Color.BLACK;
    public static Typeface textTypeface = Typeface.DEFAULT;

    public static List<Uri> historyUris = new ArrayList<>();
    public static ArrayList<String> historyPaths = new ArrayList<>();

    /**
     * ShareActivity uses savedImageUri when it is not null and otherwise builds a Uri from
     * savedImagePath, so at least one of them must be set first.
     */
    public static String savedImagePath;
    public static Uri savedImageUri;

    /**
     * 60 frame drawables. LandscapeActivity's panel uses indexes 0-19 and SquareActivity's uses
     * 20-39, each reached through firstFrame plus the panel position.
     */
    public static int[] frameIds = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame3,
            R.drawable.frame4, R.drawable.frame5, R.drawable.frame6, R.drawable.frame7,
            R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11,
            R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19,
            R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23,
            R.drawable.frame24, R.drawable.frame25, R.drawable.frame26, R.drawable.frame27,
            R.drawable.frame28, R.drawable.frame29, R.drawable.frame30, R.drawable.frame31,
            R.drawable.frame32, R.drawable.frame33, R.drawable.frame34, R.drawable.frame35,
            R.drawable.frame36, R.drawable.frame37, R.drawable.frame38, R.drawable.frame39,
            R.drawable.frame40, R.drawable.frame41, R.drawable.frame42, R.drawable.frame43,
            R.drawable.frame44, R.drawable.frame45, R.drawable.frame46, R.drawable.frame47,
            R.drawable.frame48, R.drawable.frame49, R.drawable.frame50, R.drawable.frame51,
            R.drawable.frame52, R.drawable.frame53, R.drawable.frame54, R.drawable.frame55,
            R.drawable.frame56, R.drawable.frame57, R.drawable.frame58, R.drawable.frame59,
            R.drawable.frame60};

    /**
     * 25 background drawables; despite the field name, these are the bg images, not frames.
     */
    public static int[] frameResIds = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3,
            R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8,
            R.drawable.bg9, R.drawable.bg10, R.drawable.bg11, R.drawable.bg12, R.drawable.bg13,
            R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17, R.drawable.bg18,
            R.drawable.bg19, R.drawable.bg20, R.drawable.bg21, R.drawable.bg22, R.drawable.bg23,
            R.drawable.bg24, R.drawable.bg25};

    public static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The file path of a media store Uri, from its _data column; null when it has none. */
    public static String getRealPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // try-with-resources skips close when query returns null, and that case falls through to
        // return null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider leaves
                // out _data, rather than returning null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }
}
