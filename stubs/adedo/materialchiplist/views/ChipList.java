/*
 * Stand-in for the maker's own chip list library (adedo.materialchiplist), written for this
 * project from the calls its users make: the library is not published anywhere.
 */
package adedo.materialchiplist.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adedo.materialchiplist.model.ChipData;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal, scrollable row of chips followed by a prompt view (its click action is the
 * caller's, e.g. to add chips). Each chip shows its icon, its info text and a delete mark: a tap
 * on the chip toggles it selected, a tap on the mark deletes it; both are told to the listener.
 * Chips added or removed from code are not told.
 */
public class ChipList extends HorizontalScrollView {

    public interface ChipActionListener {
        void onChipSelected(ChipData chipSelected, boolean selected);

        void onChipDeleted(ChipData chipDeleted);
    }

    private static final int CHIP_COLOR = 0xFFE0E0E0;
    private static final int CHIP_SELECTED_COLOR = 0xFF90CAF9;
    private static final int TEXT_COLOR = 0xFF212121;
    private static final String PROMPT_TEXT = "+ Filtros";
    private static final String DELETE_MARK = "\u00D7";

    private final List<ChipData> mChips = new ArrayList<>();
    private final List<View> mChipViews = new ArrayList<>();
    private final List<ChipData> mSelected = new ArrayList<>();
    private LinearLayout mRow;
    private TextView mPromptView;
    private ChipActionListener mListener;

    public ChipList(Context context) {
        super(context);
        init();
    }

    public ChipList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(getContext());
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mPromptView = new TextView(getContext());
        mPromptView.setText(PROMPT_TEXT);
        mPromptView.setTextColor(TEXT_COLOR);
        mPromptView.setGravity(Gravity.CENTER_VERTICAL);
        mPromptView.setBackground(chipBackground(Color.WHITE));
        mPromptView.setClickable(true);
        int padding = dp(8);
        mPromptView.setPadding(dp(12), padding, dp(12), padding);
        mRow.addView(mPromptView, chipLayoutParams());
    }

    public void setChipActionListener(ChipActionListener listener) {
        mListener = listener;
    }

    /**
     * The view after the chips; callers set its click action.
     */
    public View getChipsPromptView() {
        return mPromptView;
    }

    /**
     * A copy of the chips, in the order they were added.
     */
    public List<ChipData> getChipList() {
        return new ArrayList<>(mChips);
    }

    public void addChip(final ChipData chip) {
        LinearLayout chipView = new LinearLayout(getContext());
        chipView.setOrientation(LinearLayout.HORIZONTAL);
        chipView.setGravity(Gravity.CENTER_VERTICAL);
        chipView.setBackground(chipBackground(CHIP_COLOR));
        chipView.setPadding(dp(8), dp(4), dp(8), dp(4));

        if (chip.getIconDrawable() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(chip.getIconDrawable());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            chipView.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
        }

        TextView info = new TextView(getContext());
        info.setText(chip.getInfo());
        info.setTextColor(TEXT_COLOR);
        info.setSingleLine(true);
        info.setPadding(dp(6), 0, dp(6), 0);
        chipView.addView(info);

        TextView delete = new TextView(getContext());
        delete.setText(DELETE_MARK);
        delete.setTextColor(TEXT_COLOR);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        delete.setPadding(dp(4), 0, dp(4), 0);
        chipView.addView(delete);

        chipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !mSelected.contains(chip);
                if (selected) {
                    mSelected.add(chip);
                } else {
                    mSelected.remove(chip);
                }
                v.setBackground(chipBackground(selected ? CHIP_SELECTED_COLOR : CHIP_COLOR));
                if (mListener != null) {
                    mListener.onChipSelected(chip, selected);
                }
            }
        });
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeChip(chip);
                if (mListener != null) {
                    mListener.onChipDeleted(chip);
                }
            }
        });

        mChips.add(chip);
        mChipViews.add(chipView);
        // Before the prompt, which stays last.
        mRow.addView(chipView, mRow.getChildCount() - 1, chipLayoutParams());
    }

    public void removeChip(ChipData chip) {
        int index = mChips.indexOf(chip);
        if (index < 0) {
            return;
        }
        mChips.remove(index);
        mSelected.remove(chip);
        mRow.removeView(mChipViews.remove(index));
    }

    private LinearLayout.LayoutParams chipLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(32));
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        return params;
    }

    private GradientDrawable chipBackground(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(16));
        background.setStroke(dp(1), 0xFFBDBDBD);
        return background;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
