// Stand-in for androidx appcompat PopupMenu: hands on to the platform android.widget.PopupMenu.
package androidx.appcompat.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Only these members exist here, unlike the androidx class, which also has dismiss and other
 * methods.
 */
public class PopupMenu {
	private final android.widget.PopupMenu popup;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	public PopupMenu(Context context, View anchor) {
		popup = new android.widget.PopupMenu(context, anchor);
	}

	public MenuInflater getMenuInflater() {
		return popup.getMenuInflater();
	}

	public Menu getMenu() {
		return popup.getMenu();
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		popup.setOnMenuItemClickListener(listener == null ? null : listener::onMenuItemClick);
	}

	public void show() {
		popup.show();
	}
}
