// Stand-in for UITableView's UIButton (a settings row): a clickable row showing android:text; its
// ClickListener receives the UIButton itself.
package br.com.dina.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class UIButton extends TextView {
	public interface ClickListener {
		void onClick(View view);
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addClickListener(final ClickListener listener) {
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				listener.onClick(UIButton.this);
			}
		});
	}
}
