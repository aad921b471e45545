/*
 * Checks the screen that picks country, currency and language. It is opened with the
 * MelsaVanFactory.TAG extra: true when it comes from the hub's menu, false on a location failure.
 * The screen fills itself from a location request that runs under a dialog. options and opened
 * poll for that through UiFlow.until before reading fields or opening an option list dialog. The
 * last test changes the country and last-modified value stored through PreferencesHelper to reach
 * both the cached and the fetched option list.
 */
package com.melsavan.ui;

import static com.melsavan.ui.UiFlow.dialog;
import static com.melsavan.ui.UiFlow.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsavan.interfaces.confighelper.PreferencesHelper;
import com.melsavan.sdk.main.MelsaVanFactory;
import com.melsavan.ui.activity.SelectSettingsActivity;
import com.melsavan.ui.activity.normalpay.PayHubActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen from the hub's menu, and as opened on a location failure. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * A key-down back event passed straight to onKeyDown, whose return value tells whether the
	 * screen took it.
	 */
	static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	static String text(SelectSettingsActivity a, String id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** Opens an option dialog; returns its list once the location request has filled the options. */
	static ListView options(final SelectSettingsActivity s, String area) throws Exception {
		// Waits until the latest dialog is closed, first the one shown during the location
		// request; after a pick or dismiss, later calls pass at once.
		UiFlow.until(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog().isShowing();
			}
		});
		view(s, area).performClick();
		Dialog d = dialog();
		return (ListView) view(d, "list");
	}

	@Test
	public void pickCountryCurrencyLanguageSubmitReopensHubInThatLocale() throws Exception {
		UiFlow flow = new UiFlow();
		PayHubActivity hub = flow.pay(PayHubActivity.class);
		assertEquals("30 TWD", ((TextView) view(hub, "tv_price_aipay")).getText().toString());
		Intent fromMenu = new Intent(hub, SelectSettingsActivity.class).putExtra(MelsaVanFactory.TAG, true);
		SelectSettingsActivity s = Robolectric.buildActivity(SelectSettingsActivity.class, fromMenu).setup().get();

		ListView countries = options(s, "country_area");
		// Before any pick, position 0 is checked. Picking United States also sets US Dollar and
		// English.
		assertEquals(0, countries.getCheckedItemPosition());
		assertEquals("United States", countries.getAdapter().getItem(1));
		countries.performItemClick(null, 1, 1);
		assertEquals("United States", text(s, "edit_country"));
		assertEquals("US Dollar", text(s, "edit_currency"));
		assertEquals("English", text(s, "edit_language"));
		// the dialogs pre-check the current choice, not the first entry
		assertEquals(1, options(s, "country_area").getCheckedItemPosition());
		dialog().dismiss();
		ListView langs = options(s, "language_area");
		assertEquals(0, langs.getCheckedItemPosition());
		langs.performItemClick(null, 0, 0);

		view(s, "button_submit").performClick();
		// Submitting starts a new hub, which prices the same order at 1.00 USD instead of 30 TWD.
		PayHubActivity again = UiFlow.next(PayHubActivity.class);
		assertEquals("1.00 USD", ((TextView) view(again, "tv_price_aipay")).getText().toString());

		// Opened from the menu, the back button is visible and onKeyDown takes back, returning
		// true.
		assertEquals(View.VISIBLE, view(s, "rl_left_activity").getVisibility());
		assertTrue(s.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		view(s, "rl_left_activity").performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void backIsSwallowedWhenALocationFailureOpenedIt() throws Exception {
		UiFlow flow = new UiFlow();
		flow.pay(PayHubActivity.class);
		SelectSettingsActivity s = opened(flow, false);
		assertEquals(View.GONE, view(s, "rl_left_activity").getVisibility());
		// Opened on a location failure, the back button is hidden and onKeyDown returns false
		// without finishing. The stored country stays shown.
		assertFalse(s.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(s.isFinishing());
		assertEquals("台灣", text(s, "edit_country"));
	}

	/** Opens the settings screen, from the hub's menu or on a location failure; returns it once the location reply has filled it. */
	static SelectSettingsActivity opened(UiFlow flow, boolean fromMenu) throws Exception {
		Intent open = new Intent(flow.host, SelectSettingsActivity.class).putExtra(MelsaVanFactory.TAG, fromMenu);
		final SelectSettingsActivity s = Robolectric.buildActivity(SelectSettingsActivity.class, open).setup().get();
		// The screen counts as filled once the language field is not empty; until fails after 15
		// seconds otherwise.
		UiFlow.until(new Callable<Boolean>() {
			public Boolean call() {
				return !text(s, "edit_language").isEmpty();
			}
		});
		return s;
	}

	@Test
	public void storedCountryNoLongerSupportedOpensWithNoCurrencyChosen() throws Exception {
		UiFlow flow = new UiFlow();
		flow.pay(PayHubActivity.class);
		PreferencesHelper stored = new PreferencesHelper(flow.host);
		// A country code in neither list leaves the currency empty, while the language is still
		// filled.
		stored.setCountry("ZZ");
		// the cached list, as the server's list is not newer
		assertEquals("", text(opened(flow, true), "edit_currency"));
		// the server's list, newer than the stored one
		stored.setLastModified(0);
		SelectSettingsActivity s = opened(flow, true);
		assertEquals("", text(s, "edit_currency"));
		assertEquals("English", text(s, "edit_language"));
	}
}
