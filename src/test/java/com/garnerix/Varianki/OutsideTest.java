/*
 * Robolectric tests that serve files from a temporary folder over a local SiteServer and point
 * FVA's static siteUrl and partnerUrl at it. They check how the app responds to what is served.
 * One test writes ad config text, triggers BackgroundLoader and compares the classes of views
 * added to FVA.adLayout with expected sequences. Others check the offline image ad's click intent
 * and the text VendorLinkBinder writes. The last builds Play games callback objects reflectively
 * and records what their listener receives. Because the URLs are static, startSite and stopSite
 * must run as a pair around every test.
 */
package com.garnerix.Varianki;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.GamesMetadata;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import site.SiteServer;

/** Jobs 16, 19 and 32: the ad banner, SA's message from the site (site.SiteServer), the Play games callbacks. */
@RunWith(RobolectricTestRunner.class)
public class OutsideTest {
	/**
	 * Expected class names, compared with getClass().getName() of each recorded view; ND is the
	 * plain LinearLayout name, recorded when a banner slot holds no child.
	 */
	static final String IMB = "com.inmobi.monetization.IMBanner", ND = "android.widget.LinearLayout",
			AMO = "jp.co.cyberagent.AMoAdView", ADMOB = "com.google.android.gms.ads.AdView",
			IMAGE = "android.widget.ImageView", MAS = "mediba.ad.sdk.android.openx.MasAdView",
			IMOBILE = "jp.co.imobile.android.AdView";
	/**
	 * Each test gets a fresh root; the server serves it and put writes under it, so served text
	 * can change between cases.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private SiteServer site;
	/**
	 * Saved in startSite and written back in stopSite, so tests that set siteUrl to an unparseable
	 * address leave later tests unaffected.
	 */
	private String oldSite, oldPartner;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the hierarchy listener set in launch and emptied by expectBanners after each
	 * comparison.
	 */
	private final List<String> shown = new ArrayList<String>();

	@Before
	public void startSite() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// url() is read only after start, so both URLs carry the address the running server
		// reports.
		site = new SiteServer(dir.getRoot(), 0);
		site.start();
		oldSite = FVA.siteUrl;
		oldPartner = FVA.partnerUrl;
		// Separate subfolders let the partner file differ from the site file; the empty-text case
		// depends on reading "0,2,4" from partner/.
		FVA.siteUrl = site.url() + "site/";
		FVA.partnerUrl = site.url() + "partner/";
	}

	@After
	public void stopSite() {
		site.stop();
		FVA.siteUrl = oldSite;
		FVA.partnerUrl = oldPartner;
	}

	/**
	 * Creates parent folders, so nested paths such as site/npm/index.php/<vendor> work; an
	 * existing file is overwritten.
	 */
	private void put(String path, String text) throws Exception {
		File f = new File(dir.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** FVA by its launcher intent; from its creation on, each banner put into the ad layout is noted in shown. */
	private FVA launch() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FVA.class);
		ActivityController<FVA> c = Robolectric.buildActivity(FVA.class, launch).create();
		// The listener is attached once create() has returned, so only children added after that
		// point are recorded.
		FVA.adLayout.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				// Only a child whose class is exactly LinearLayout and has at least one child is
				// unwrapped; e.g. a LinearLayout holding an ImageView records IMAGE, while an
				// empty one records ND.
				boolean wrapped = child.getClass() == android.widget.LinearLayout.class && ((ViewGroup) child).getChildCount() > 0;
				shown.add((wrapped ? ((ViewGroup) child).getChildAt(0) : child).getClass().getName());
			}

			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return c.start().postCreate(null).resume().visible().get();
	}

	/** Runs the main looper, where the fetch threads post, until done holds. */
	private void await(Callable<Boolean> done) throws Exception {
		// At most 250 rounds of 20 ms, about five seconds; on timeout it returns quietly and the
		// caller's assertion reports the mismatch. Each round idles the main looper so posted work
		// runs.
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private void expectBanners(String... banners) throws Exception {
		// Waits for at least as many banners as expected, then idles once more so a late extra
		// banner already posted makes assertEquals fail instead of leaking into the next case.
		await(() -> shown.size() >= banners.length);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(banners), shown);
		shown.clear();
	}

	/** The site's config text picks the network; each stand-in reports no ad and the listener's fallback shows. */
	@Test
	public void onlineTheSitesTextPicksTheBannerAndItsFallback() throws Exception {
		// The same file name is used under site/ and partner/.
		String adFile = app.getString(R.string.url_file);
		put("site/" + adFile, "0,5,4"); // fixed: InMobi, falling back to type 4
		FVA fva = launch();
		// The launch itself loads "0,5,4", giving IMB and then ND.
		expectBanners(IMB, ND);
		// Each row is the served text followed by the expected banner classes in order; the
		// 65-character entry is '7' repeated 65 times.
		String[][] cases = { { "0,3,99", IMOBILE, IMAGE }, // fixed: i-mobile, then the image ad
				{ "2,6,6,6,6", AMO, ADMOB, IMAGE }, // weighted: AMoAd, its fallback 0 (AdMob), then AdMob's image ad
				{ "nc", IMAGE }, { new String(new char[65]).replace('\0', '7'), ADMOB, IMAGE }, // flippingvalues 1 and 2
				{ "", MAS, ND } }; // empty: partnerUrl's text "0,2,4" is read instead
		// Written before the loop so the empty-text case has a partner file to read.
		put("partner/" + adFile, "0,2,4");
		for (String[] c : cases) {
			put("site/" + adFile, c[0]);
			// The constructed loader is discarded; the test observes only the banners that follow.
			new BackgroundLoader(fva, FVA.siteUrl.concat(adFile));
			expectBanners(Arrays.copyOfRange(c, 1, c.length));
		}
		site.stop(); // no site: as "nc"
		new BackgroundLoader(fva, FVA.siteUrl.concat(adFile));
		expectBanners(IMAGE);
		FVA.siteUrl = "http://no site/"; // an address that can't be parsed: as "nc"
		new BackgroundLoader(fva, FVA.siteUrl.concat(adFile));
		expectBanners(IMAGE);
	}

	@Test
	public void offlineTheImageAdOpensItsLink() throws Exception {
		// With no active network the image ad is expected straight from launch, so shown is
		// checked without waiting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FVA fva = launch();
		assertEquals(Arrays.asList(IMAGE), shown);
		ImageView ad = (ImageView) FVA.adLayout.getChildAt(0);
		ad.performClick();
		Intent view = shadowOf(fva).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The VIEW intent's data must equal the image's content description, so the link is
		// carried in that description.
		assertEquals(ad.getContentDescription().toString(), view.getDataString());
	}

	@Test
	public void searchShowsTheSitesMessageForThisVendor() throws Exception {
		// The message file is served at site/npm/index.php/ followed by R.string.vender.
		String vendor = app.getString(R.string.vender), file = "site/npm/index.php/" + vendor;
		// The assertion expects the tags removed, giving "Sale today".
		put(file, "<b>Sale</b> today");
		// Even with no active network, the message is expected from the local server.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FVA fva = launch();
		SA sa = Robolectric.buildActivity(SA.class, new Intent(fva, SA.class)).setup().get();
		TextView text = (TextView) sa.findViewById(R.id.npmLines);
		await(() -> text.getText().length() > 0);
		assertEquals("Sale today", text.getText().toString());
		String none = sa.getString(R.string.err_nowords);
		// "ng" is expected to give empty text, while a 101-character reply and an empty reply give
		// err_nowords.
		String[][] cases = { { "ng", "" }, { new String(new char[101]).replace('\0', 'x'), none }, { "", none } };
		for (String[] c : cases) {
			put(file, c[0]);
			assertEquals(c[1], message(sa, vendor, text));
		}
		site.stop();
		assertEquals(none, message(sa, vendor, text));
		FVA.siteUrl = "http://no site/"; // an address that can't be parsed
		assertEquals(none, message(sa, vendor, text));
	}

	private String message(SA sa, String vendor, TextView text) throws Exception {
		// "?" marks the text as not yet written, so await can detect any reply, including the
		// empty one for "ng"; a reply of exactly "?" would look unwritten until the wait times
		// out.
		text.setText("?");
		new VendorLinkBinder(sa, vendor, text);
		await(() -> !"?".equals(text.getText().toString()));
		return text.getText().toString();
	}

	/** Hands result to the named callback of com.google.android.gms.games; returns what its listener got. */
	@SuppressWarnings("unchecked")
	private Object[] callback(String name, Object result) throws Exception {
		// Takes the first declared constructor and expects the listener at parameter index 1; null
		// is passed for the first argument.
		Constructor<?> k = Class.forName("com.google.android.gms.games." + name).getDeclaredConstructors()[0];
		k.setAccessible(true);
		// Reading the listener type from the constructor lets one proxy serve every callback class
		// named below.
		Class<?> type = k.getParameterTypes()[1];
		// A one-element array lets the lambda store the arguments; it stays null if no listener
		// method is called.
		Object[][] got = { null };
		Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, args) -> {
			// A no-argument listener method gives null args, stored as an empty array so
			// SignOutCompleteCallback matches new Object[0].
			got[0] = args == null ? new Object[0] : args;
			return null;
		});
		((a.c<Object>) k.newInstance(null, listener)).a(result);
		return got[0];
	}

	/**
	 * Each named callback gets the same result and must pass the same arguments; the name labels a
	 * failing assertion.
	 */
	private void expect(Object result, Object[] got, String... names) throws Exception {
		for (String name : names) {
			assertArrayEquals(name, got, callback(name, result));
		}
	}

	@Test
	public void playGamesCallbacksHandStatusAndPayloadToTheirListener() throws Exception {
		// Status code 4 leads every expected array; assertArrayEquals compares with equals, so the
		// boxed 4 matches.
		Status st = new Status(4);
		// Two holders built with different values let the LoadScores case show whether the holders
		// are passed in order.
		DataHolder d = new DataHolder(0), e = new DataHolder(1);
		Object[] codeAndD = { 4, d };
		expect(new GamesMetadata.LoadGamesResult(st, d), codeAndD, "GamesLoadedCallback");
		expect(new Players.LoadPlayersResult(st, d), codeAndD, "PlayersLoadedCallback", "PlayersLoadedCallback2");
		expect(new Invitations.LoadInvitationsResult(st, d), codeAndD, "InvitationsLoadedCallback");
		expect(new Leaderboards.LeaderboardMetadataResult(st, d), codeAndD, "LeaderboardMetadataLoadedCallback",
				"LeaderboardMetadataLoadedCallback2");
		expect(new Leaderboards.LoadPlayerScoreResult(st, d), codeAndD, "PlayerLeaderboardScoreLoadedCallback");
		expect(new Leaderboards.LoadScoresResult(st, d, e), new Object[] { 4, d, e }, "LeaderboardScoresLoadedCallback",
				"LeaderboardScoresLoadedCallback2", "LeaderboardScoresLoadedCallback4", "LeaderboardScoresLoadedCallback5",
				"LeaderboardScoresLoadedCallback6");
		expect(new Achievements.UpdateAchievementResult(st, "ach"), new Object[] { 4, "ach" }, "AchievementUpdatedCallback",
				"AchievementUpdatedCallback2");
		expect(new TurnBasedMultiplayer.CancelMatchResult(st, "m1"), new Object[] { 4, "m1" }, "TurnBasedCanceledCallback");
		expect(new TurnBasedMultiplayer.InitiateMatchResult(st, d), codeAndD, "TurnBasedInitiatedCallback",
				"TurnBasedInitiatedCallback2", "TurnBasedInitiatedCallback3");
		expect(new TurnBasedMultiplayer.LeaveMatchResult(st, d), codeAndD, "TurnBasedLeftCallback", "TurnBasedLeftCallback2");
		expect(new TurnBasedMultiplayer.LoadMatchResult(st, d), codeAndD, "TurnBasedMatchLoadedCallback");
		expect(new TurnBasedMultiplayer.LoadMatchesResult(st, d), codeAndD, "TurnBasedMatchesLoadedCallback");
		expect(new TurnBasedMultiplayer.UpdateMatchResult(st, d), codeAndD, "TurnBasedUpdatedCallback",
				"TurnBasedUpdatedCallback2", "TurnBasedUpdatedCallback3", "TurnBasedUpdatedCallback4", "TurnBasedUpdatedCallback5");
		expect(st, new Object[0], "SignOutCompleteCallback");
		// The holder e was built with 1, and the SubmitScoreResult passed on must report status
		// code 1.
		Object[] got = callback("ScoreSubmittedCallback", new Leaderboards.SubmitScoreResult(st, new ScoreSubmissionData(e)));
		assertEquals(4, got[0]);
		assertEquals(1, ((SubmitScoreResult) got[1]).getStatusCode());
	}
}
