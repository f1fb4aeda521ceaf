/*
 * Shows an objective's lead and full descriptions and, once the objective's progress reaches its
 * total, its prize text together with a barcode drawn from that text. setTargetObjective and
 * onCreateView both call updateData, which does nothing until an objective is set and the views
 * exist, so these two calls may come in either order. encodeAsBitmap converts a ZXing bit matrix
 * into a black and white bitmap.
 */
package com.qualarel.core.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.model.ADObjective;
import com.qualarel.mma_v3.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public class ObjectiveDetailInfoFragment extends Fragment {
    private static final String TAG = ObjectiveDetailInfoFragment.class.getSimpleName();

    private boolean mLoaded = false;
    private TextView mLeadDescription;
    private TextView mDescription;

    // Win prize if completed
    private TextView mNoCodePromt;
    private ImageView mBarCode;
    private TextView mBarCodeText;
    private ADObjective mTargetObjective;

    // Barcode black and white.
    private static final int BLACK = AdedoApplication.getInstance().getResources().getColor(R.color.black);
    private static final int WHITE = AdedoApplication.getInstance().getResources().getColor(R.color.white);


    /*
    ========================================================================================================
    Fragment methods
    ========================================================================================================
    */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_objective_detail, container, false);

        mLeadDescription = (TextView) view.findViewById(R.id.leadDescription);
        mDescription = (TextView) view.findViewById(R.id.description);

        mNoCodePromt = (TextView) view.findViewById(R.id.no_code_prompt);
        mBarCode = (ImageView) view.findViewById(R.id.bar_code);
        mBarCodeText = (TextView) view.findViewById(R.id.bar_code_text);

        // The flag is set before updateData so that an objective assigned earlier is drawn now
        // that the views exist.
        mLoaded = true;
        updateData();
        return view;
    }

    public void setTargetObjective(ADObjective objective) {
        this.mTargetObjective = objective;
        updateData();
    }

    public void updateData() {
        if (mTargetObjective == null || !mLoaded) {
            return;
        }

        mLeadDescription.setText(mTargetObjective.getLeadDescription());
        mDescription.setText(mTargetObjective.getDescription());

        // The prize appears only when progress is at least the total. For example, progress 3 of 5
        // returns here and keeps the prompt, while progress 5 of 5 goes on to show the barcode.
        if (mTargetObjective.getObjectiveProgress() == null ||
                mTargetObjective.getObjectiveProgress().getProgress() < mTargetObjective.getObjectiveProgress().getTotal())
            return;

        // ToDo: Show QR code.
        mNoCodePromt.setVisibility(View.GONE);
        mBarCodeText.setVisibility(View.VISIBLE);
        mBarCodeText.setText(mTargetObjective.getObjectiveProgress().getObjectivePrize());
        try {
            // The barcode is encoded as EAN-13 at the ImageView's current size. A WriterException
            // is only printed, and a null bitmap from encodeAsBitmap is passed straight to the
            // view.
            mBarCode.setImageBitmap(encodeAsBitmap(mTargetObjective.getObjectiveProgress().getObjectivePrize(),
                    BarcodeFormat.EAN_13, mBarCode.getWidth(), mBarCode.getHeight()));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public Bitmap encodeAsBitmap(String contents, BarcodeFormat format,
                                 int img_width, int img_height) throws WriterException {
        String contentsToEncode = contents;

        Log.d(TAG, "Contents to encode > " + contentsToEncode);

        // A null prize returns no bitmap, and so does content that the writer rejects with
        // IllegalArgumentException.
        if (contentsToEncode == null) {
            return null;
        }
        // With no hints, MultiFormatWriter uses its default encoding settings.
        Map<EncodeHintType, Object> hints = null;

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Contents or format not supported by the writer
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Pixels are stored row by row at index y * width + x. For example, with width 100, the
        // point (3, 2) goes to index 203.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width, so each row of the array maps directly onto one row of the
        // bitmap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
