/*
 * An ImageButton that cycles through the ButtonState values on each click. It shows the drawable
 * whose array index matches the state's ordinal and notifies an optional listener on every real
 * change. setButtonDrawables must be called before the first click: it supplies the images and
 * puts the button in OFF, which gives state its first value.
 */
package com.qualarel.core.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class MultiStateButton extends ImageButton {

	public ButtonState getState() {
		return state;
	}

	public enum ButtonState {OFF, ON}
	private ButtonState state;
	private Drawable[] buttonDrawables;
	private MultiStateButtonListener listener;

	public MultiStateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				onClickBehaviour();
			}
		});
	}
	public interface MultiStateButtonListener{

		void onStateChange(ButtonState newState);
	}

	public void onClickBehaviour(){
		// Advances by ordinal with wraparound: OFF (0) becomes ON (1), and ON becomes (1+1)%2 = 0,
		// which is OFF.
		int nextState = (state.ordinal()+1) % ButtonState.values().length;
		setState(ButtonState.values()[nextState]);
	}

	public void setState(ButtonState newState) {
		// Null and repeated states are ignored, so the listener fires only on real transitions.
		// The drawable array needs an entry at every state's ordinal.
		if(newState != null && (state==null || !state.equals(newState))){

			this.state = newState;
			switch (state) {
				case OFF:
					setImageDrawable(buttonDrawables[state.ordinal()]);
					break;
				case ON:
					setImageDrawable(buttonDrawables[state.ordinal()]);
					break;

			}
			if(listener != null){
				listener.onStateChange(state);
			}
		}
	}

	public Drawable[] getButtonDrawables() {
		return buttonDrawables;
	}

	public void setButtonDrawables(Drawable[] buttonDrawables) {
		this.buttonDrawables = buttonDrawables;
		setState(ButtonState.OFF);
	}

	public MultiStateButtonListener getListener() {
		return listener;
	}

	public void setListener(MultiStateButtonListener listener) {
		this.listener = listener;
	}
}
