package com.fenvovex.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * The invisible edit view that takes IME input for the game. Edits typed by the player go to native
 * code through vcsystembridge.OnTextChanged; text set by the game itself (previous text, pasted text,
 * the clearing on hide) is not sent back.
 */
public class vcHiddenEditText extends EditText
{
	private boolean mIsNumeric = false;
	private boolean mSettingText = false;

	public vcHiddenEditText(Context context)
	{
		super(context);
		addTextChangedListener(new TextWatcher()
		{
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			public void afterTextChanged(Editable s)
			{
				if (!mSettingText)
				{
					vcsystembridge.OnTextChanged(s.toString());
				}
			}
		});
	}

	public void setIsNumeric(boolean isNumeric)
	{
		mIsNumeric = isNumeric;
	}

	// A numeric field keeps only the digits, so pasting "ab12" into it gives "12". The cursor goes to
	// the end, where typing continues.
	public void setCurrentText(String text)
	{
		String value = text == null ? "" : text;
		if (mIsNumeric)
		{
			value = value.replaceAll("[^0-9]", "");
		}
		setText(value);
		setSelection(length());
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		mSettingText = true;
		super.setText(text, type);
		mSettingText = false;
	}
}
