/*
 * Drives the EscapeRoute MIDlet through MicroEmulator's headless host and checks its menu,
 * controls, hazards and best-time record by setting its fields and reading what its canvases
 * paint. One static instance is shared by all tests: start launches it, route() and toMenu bring
 * it to a known menu state, and newRound and quiet prepare a round before a test moves ts3 or
 * other fields to place the jeep. Timing rests on waitFor, which polls for up to 15 s, and ticks,
 * which sleeps whole timer periods; text() turns a single paint into a |-joined string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the game in MicroEmulator's headless host, in this JVM: the emulator starts the MIDlet,
 * its 60 ms timer drives the canvases, and the keys are pressed on the canvas that is shown.
 */
public class EscapeRouteTest {

    /**
     * Shared across tests because the host keeps one current MIDlet; exitEndsTheMidlet sets it to
     * null so the next route() starts a fresh one.
     */
    private static EscapeRoute route;

    @Test
    public void startFillsTheLoadingBarThenShowsTheTitleAndFireOpensTheMenu() throws Exception {
        // Calls start, not route(), because route() waits for screen 0 to pass and the loading bar
        // could not be watched.
        start();
        CountingSound intro = new CountingSound();
        // Swapped in before the title appears so the intro tune's play is counted; exactly one
        // play is expected.
        route.sound1 = intro;
        waitFor("the full loading bar", () -> route.screen == 0 && route.count == 20);
        waitFor("the title", () -> route.screen == 1);
        assertEquals(1, intro.plays);
        press(route.intro, Canvas.FIRE);
        waitFor("the menu", () -> route.screen == 2);
        assertTrue(text(route.intro).contains("Start2Play"));
        MIDletAccess phone = MIDletBridge.getMIDletAccess(route);
        // Pauses and resumes twice through the emulator's MIDletAccess; each time no tick may run
        // while paused, and each startApp is expected to bring back the title rather than the
        // menu.
        for (int resume = 0; resume < 2; ++resume) {
            phone.pauseApp();
            // Two ticks let a tick already under way finish before count is sampled.
            ticks(2);
            int count = route.count;
            ticks(5);
            assertEquals("no tick while paused", count, route.count);
            phone.startApp();
            waitFor("the title after the resume", () -> route.screen == 1);
        }
    }

    @Test
    public void menuSelectionMovesAndWrapsAtBothEnds() {
        toMenu();
        // selectno runs from 1 to 7; UP from 1 is expected to wrap to 7 (Exit), and DOWN from 7
        // back to 1.
        route.selectno = 1;
        press(route.intro, Canvas.UP);
        waitFor("UP to wrap to Exit", () -> route.selectno == 7);
        press(route.intro, Canvas.DOWN);
        waitFor("DOWN to wrap to the first item", () -> route.selectno == 1);
        press(route.intro, Canvas.DOWN);
        waitFor("DOWN", () -> route.selectno == 2);
        press(route.intro, Canvas.UP);
        waitFor("UP", () -> route.selectno == 1);
    }

    @Test
    public void infoScreensOpenWithFireAndFireReturnsToTheMenu() {
        // Indexed by menu item, so titles[2] is the Game2play screen; only items 2, 3 and 6 open
        // info screens.
        String[] titles = {null, null, "Game2play ", "How2play ", null, null, "About"};
        for (int item : new int[] {2, 3, 6}) {
            toMenu();
            route.selectno = item;
            fire();
            assertTrue(text(route.intro).startsWith(titles[item]));
            fire();
            assertEquals(2, route.screen);
        }
    }

    @Test
    public void soundItemTogglesAndNoTuneSoundsWhenOff() {
        toMenu();
        CountingSound over = new CountingSound();
        route.sound4 = over;
        // With sound 0, FIRE on item 4 is expected to show off and silence End's tune; a second
        // FIRE turns it on and End plays sound4 once.
        route.sound = 0;
        route.selectno = 4;
        fire();
        assertTrue(text(route.intro).contains("Sound(off)"));
        route.End();
        assertEquals(0, over.plays);
        // Brings the menu back in front; selectno is still 4 because toMenu leaves it alone.
        toMenu();
        fire();
        assertTrue(text(route.intro).contains("Sound(on)"));
        route.End();
        assertEquals(1, over.plays);
    }

    @Test
    public void rightAcceleratesToNineReleaseCoastsToThreeFireBrakesLeftReversesFromAStop() {
        newRound();
        quiet();
        // ts3 200 leaves room to drive right, and speed 8 is one step below the cap of 9.
        route.ts3 = 200;
        route.speed = 8;
        press(route.gameCanvas, Canvas.RIGHT);
        waitFor("speed 9", () -> route.speed == 9);
        int ts3 = route.ts3;
        // Holding RIGHT for 25 ticks must keep speed at 9 while ts3 keeps falling.
        ticks(25);
        assertEquals(9, route.speed);
        assertTrue(route.ts3 < ts3);
        // FIRE brakes one step at once, 9 to 8, without waiting for a tick.
        press(route.gameCanvas, Canvas.FIRE);
        assertEquals(8, route.speed);
        release(route.gameCanvas, Canvas.RIGHT);
        // LEFT while moving is expected to leave dir at 0, not reverse.
        press(route.gameCanvas, Canvas.LEFT);
        assertEquals(0, route.dir);
        // From speed 4 with no key held the jeep coasts to 3, where it stops with lastdir 0 and
        // ts3 holds still.
        route.speed = 4;
        waitFor("the coast to stop", () -> route.speed == 3 && route.lastdir == 0);
        int stopped = route.ts3;
        ticks(3);
        assertEquals(stopped, route.ts3);
        // Only from a stop does LEFT reverse, which shows as a rising ts3.
        press(route.gameCanvas, Canvas.LEFT);
        waitFor("reversing", () -> route.ts3 > stopped);
        release(route.gameCanvas, Canvas.LEFT);
        assertEquals(0, route.dir);
    }

    @Test
    public void stoppingBesidePrisonerRescuesHimAndRescuedPrisonersComeBack() {
        newRound();
        quiet();
        // Makes manx[2] + ts3 equal jeepx, lining prisoner 2 up with the jeep; the rescue is worth
        // 5 points.
        route.ts3 = route.jeepx - route.manx[2];
        waitFor("the rescue", () -> route.rescue == 1);
        assertEquals(5, route.score);
        assertEquals(1, route.manc[2]);
        assertEquals(0, route.manc[1]);
        route.manc[3] = 1;
        // ts3 one below min is expected to wrap to max, and the wrap clears manc, so rescued
        // prisoners reappear.
        route.ts3 = route.min - 1;
        waitFor("the ground row to wrap", () -> route.ts3 == route.max);
        assertEquals("[0, 0, 0, 0]", Arrays.toString(route.manc));
        route.manc[3] = 1;
        newRound();
        assertEquals(0, route.manc[3]);
    }

    @Test
    public void landmineCountsDownOnScreenAndBlowsUpTheJeepAbove() {
        newRound();
        // Cleared so awaitGameover only accepts a Gameover made by this round, not one left by an
        // earlier test.
        route.gameover = null;
        route.miscnt = -100000;
        route.ts3 = route.jeepx - route.minex[2];
        waitFor("the countdown", () -> route.counter[2] < 10);
        // The countdown is drawn as a single digit before the rescue count, e.g. "7|Rescue: 0".
        assertTrue(text(route.gameCanvas).matches("\\d\\|Rescue: 0"));
        awaitGameover();
        assertEquals(2, route.which);
        assertTrue(text(route.gameover).contains("Blown To Smithereens!"));
    }

    @Test
    public void missileFallsAfterTheLevelCountAndHitsTheGroundedJeep() {
        newRound();
        route.gameover = null;
        quiet();
        // After 5 ticks from miscnt 140 the missile is expected to still sit at y 35; it then
        // falls on the jeep, which stays grounded since no key is pressed.
        route.miscnt = 140;
        ticks(5);
        assertEquals(35, route.missiley);
        waitFor("the missile to fall", () -> route.missiley > 35);
        awaitGameover();
        assertEquals(3, route.which);
        assertTrue(text(route.gameover).contains("Blown Out Of Existence!"));
    }

    @Test
    public void rampLaunchesAJeepAboveBaseSpeedAndStrandsOneAtBaseSpeed() {
        newRound();
        quiet();
        // Starts the jeep 30 px short of bridgex; at speed 5 with RIGHT held it is expected to
        // rise to jy - 25 and land safely.
        route.ts3 = route.jeepx - route.bridgex - 30;
        route.speed = 5;
        press(route.gameCanvas, Canvas.RIGHT);
        waitFor("the launch", () -> route.jeepy == route.jy - 25);
        release(route.gameCanvas, Canvas.RIGHT);
        assertEquals(0, route.bang);
        newRound();
        quiet();
        route.gameover = null;
        // 45 px back at the round's starting speed, with no key held, the jeep is expected to be
        // stranded, ending with which 1.
        route.ts3 = route.jeepx - route.bridgex - 45;
        awaitGameover();
        assertEquals(1, route.which);
        assertTrue(text(route.gameover).contains("Enemy Finds You Struggling|In The Muck!"));
    }

    @Test
    public void chopperHooksTheJeepThrownUpUnderItAndFireStartsTheNextLevel() {
        newRound();
        route.miscnt = -100000;
        route.ts3 = route.jeepx - route.minex[2];
        route.checkPause = true;
        // Rescue 5, chopx 22 px left of the jeep and minecount[2] 29, one step before mine 2 blows
        // (as in mineHarmsOnlyAJeepWithinThirtyPixels), set up the blast that throws the jeep into
        // the hook.
        route.rescue = 5;
        route.choppercnt = 11;
        route.go = 1;
        route.chopx = route.jeepx - 22;
        route.minecount[2] = 29;
        route.checkPause = false;
        waitFor("the hook", () -> route.move == 2);
        waitFor("the level card", () -> route.seen == 1);
        assertTrue(text(route.gameCanvas).startsWith("Level 1 Completed"));
        // Speed 9 before FIRE shows the next level resets speed to 3 rather than braking it to 8.
        route.speed = 9;
        press(route.gameCanvas, Canvas.FIRE);
        assertEquals(2, route.level);
        assertEquals(3, route.speed);
        assertEquals(0, route.seen);
        assertEquals(0, route.move);
        assertEquals(route.jy, route.jeepy);
    }

    @Test
    public void missionShowsTimeAndStarsAndKeepsTheBestTime() {
        clearBestTime();
        assertTrue(topScore().contains("You've Not Completed|The Final Level."));
        // Level times 100 + 120 + 127 = 347 s, shown as 5 :47 (347 / 60 = 5, remainder 47);
        // HighScoreDisplayDB returns the stored best total.
        String shown = finishMission(100, 120, 127);
        assertTrue(shown, shown.contains("Mission Time 5 :47 Minutes|You've Received 5 Star Award"));
        assertEquals(347, route.HighScoreDisplayDB());
        assertTrue(topScore().contains("5 :47 Minutes"));
        // 420 s is slower, so 347 stays; the 320 s run after it is faster and replaces it.
        finishMission(100, 120, 200);
        assertEquals(347, route.HighScoreDisplayDB());
        finishMission(100, 120, 100);
        assertEquals(320, route.HighScoreDisplayDB());
    }

    @Test
    public void gameOverReturnsToTheMenuWhosePlayAgainStartsAtLevelOne() {
        // Runs once with FIRE's key code and once with -6, the left soft key; calls route()
        // because route may still be null here.
        for (int key : new int[] {route().gameCanvas.getKeyCode(Canvas.FIRE), -6}) {
            newRound();
            quiet();
            route.level = 2;
            route.score = 10;
            route.gameover = null;
            route.ts3 = route.jeepx - route.bridgex - 45;
            awaitGameover();
            // Speed 8 before the key shows the new game resets speed to 3.
            route.speed = 8;
            key(route.gameover, key);
            waitFor("the menu", () -> route.intro.isShown());
            assertTrue(text(route.intro).contains("Play Again"));
            route.selectno = 1;
            fire();
            waitFor("the new round", () -> route.gameCanvas.isShown());
            assertEquals(1, route.level);
            assertEquals(0, route.score);
            assertEquals(3, route.speed);
        }
    }

    @Test
    public void rightSoftKeyPausesAndResumesAndLeftSoftKeyGoesToTheMenuToContinue() {
        newRound();
        quiet();
        route.rescue = 3;
        // RIGHT stays held so ts3 keeps falling once the round resumes.
        press(route.gameCanvas, Canvas.RIGHT);
        ticks(3);
        // -7 is the right soft key, which toggles the pause; ts3 and tcnt must freeze while
        // paused.
        key(route.gameCanvas, -7);
        ticks(1);
        int ts3 = route.ts3;
        int tcnt = route.tcnt;
        ticks(5);
        assertEquals(ts3, route.ts3);
        assertEquals(tcnt, route.tcnt);
        assertTrue(text(route.gameCanvas).endsWith("Game Paused"));
        key(route.gameCanvas, -7);
        waitFor("the round to go on", () -> route.ts3 < ts3);
        // -6 leaves for the menu, now offering Continue2play; item 1 resumes with rescue still 3.
        key(route.gameCanvas, -6);
        waitFor("the menu", () -> route.intro.isShown());
        assertTrue(text(route.intro).contains("Continue2play"));
        route.selectno = 1;
        fire();
        int left = route.tcnt;
        waitFor("the round to go on", () -> route.gameCanvas.isShown() && route.tcnt > left);
        assertEquals(3, route.rescue);
    }

    @Test
    public void exitEndsTheMidlet() {
        toMenu();
        route.selectno = 7;
        press(route.intro, Canvas.FIRE);
        waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != route);
        // Null so the next route() starts a new MIDlet instead of waiting on an ended one.
        route = null;
    }

    @Test
    public void mineHarmsOnlyAJeepWithinThirtyPixels() {
        // Pairs of jeep offset from mine 2 and expected bang; 40 px is outside the 30 px reach and
        // gives 0.
        int[][] offsetAndBang = {{0, 2}, {-20, 1}, {20, 3}, {40, 0}};
        for (int[] c : offsetAndBang) {
            newRound();
            route.miscnt = -100000;
            // Makes minex[2] + ts3 equal jeepx - c[0], so with c[0] 20 the mine lies 20 px left of
            // the jeep.
            route.ts3 = route.jeepx - c[0] - route.minex[2];
            route.minecount[2] = 29;
            waitFor("the blast", () -> route.minec[2] == 1);
            // Two ticks give the round time to set bang after minec[2] turns 1.
            ticks(2);
            assertEquals("jeep " + c[0] + " px from the mine", c[1], route.bang);
        }
    }

    @Test
    public void starAwardFollowsWholeMinutes() {
        // Stars follow whole minutes: 359 s is 5 minutes and 5 stars, 360 s is 6 and 4; 1259 s (20
        // minutes) gives 2, 1260 s (21) gives 1.
        int[][] secondsAndStars = {{359, 5}, {360, 4}, {1259, 2}, {1260, 1}};
        for (int[] c : secondsAndStars) {
            String shown = finishMission(c[0], 0, 0);
            assertTrue(shown, shown.contains("You've Received " + c[1] + " Star Award"));
        }
    }

    @Test
    public void bestTimeKeepsSlowMissions() {
        clearBestTime();
        finishMission(1000, 1000, 1000);
        assertEquals(3000, route.HighScoreDisplayDB());
        // 3000 s is 50 whole minutes and 0 seconds, shown as "50 :0"; 1300 s then beats it.
        assertTrue(topScore().contains("50 :0 Minutes"));
        finishMission(500, 400, 400);
        assertEquals(1300, route.HighScoreDisplayDB());
    }

    /** Starts a new MIDlet in the headless host and returns it once startApp has run. */
    private static EscapeRoute start() {
        // Noted so the wait skips a MIDlet from an earlier start that is still current.
        final MIDlet before = MIDletBridge.getCurrentMIDlet();
        // --rms memory keeps record stores in this process, so clearBestTime deletes the store the
        // game reads; --appclassloader system loads EscapeRoute from the test class path.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "EscapeRoute"});
        waitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof EscapeRoute
                && MIDletBridge.getCurrentMIDlet() != before);
        route = (EscapeRoute) MIDletBridge.getCurrentMIDlet();
        return route;
    }

    private static EscapeRoute route() {
        if (route == null) {
            start();
        }
        // Screen 0 is the loading bar; waiting past it means the title is up.
        waitFor("the title", () -> route.screen != 0);
        return route;
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        // Fails the test after 15 s; the condition is polled every 5 ms from the test thread.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void ticks(int n) {
        try {
            // Sleeps n periods of 60 ms; nothing checks that the timer actually ran that often.
            Thread.sleep(60L * n);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A key press on the canvas, as the phone delivers it. */
    private static void key(Canvas canvas, int keyCode) {
        // Canvas.keyPressed is protected, so the call is cast to the concrete EscapeRoute canvas;
        // any canvas neither Intro nor GameCanvas is cast to Gameover.
        if (canvas instanceof EscapeRoute.Intro) {
            ((EscapeRoute.Intro) canvas).keyPressed(keyCode);
        } else if (canvas instanceof EscapeRoute.GameCanvas) {
            ((EscapeRoute.GameCanvas) canvas).keyPressed(keyCode);
        } else {
            ((EscapeRoute.Gameover) canvas).keyPressed(keyCode);
        }
    }

    private static void press(Canvas canvas, int gameAction) {
        // Maps a game action to a key code through the canvas, as a phone would deliver it.
        key(canvas, canvas.getKeyCode(gameAction));
    }

    private static void release(EscapeRoute.GameCanvas canvas, int gameAction) {
        canvas.keyReleased(canvas.getKeyCode(gameAction));
    }

    /** FIRE on the menu, waiting for the tick that takes it. */
    private static void fire() {
        press(route.intro, Canvas.FIRE);
        // fire returns to 0 once the menu's tick takes the press, so the next step sees its
        // effect.
        waitFor("the menu to take FIRE", () -> route.fire == 0);
    }

    /** A Sound that counts its plays, in place of a tune. */
    private static class CountingSound extends Sound {
        int plays;

        CountingSound() {
            // A one-byte tune of type 1; its data never matters because play is overridden.
            super(new byte[1], 1);
        }

        public void play(int loop) {
            ++plays;
        }
    }

    /** The strings one paint of the canvas draws. */
    private static String text(Canvas canvas) {
        final List<String> strings = new ArrayList<>();
        // Records only drawString calls, in paint order; other drawing calls do nothing.
        Graphics graphics = new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                strings.add(s);
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }

            public void drawRegion(Image image, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }

            public void setColor(int rgb) {
            }

            public void setColor(int red, int green, int blue) {
            }

            public void setFont(Font font) {
            }
        };
        if (canvas instanceof EscapeRoute.Intro) {
            ((EscapeRoute.Intro) canvas).paint(graphics);
        } else if (canvas instanceof EscapeRoute.GameCanvas) {
            ((EscapeRoute.GameCanvas) canvas).paint(graphics);
        } else {
            ((EscapeRoute.Gameover) canvas).paint(graphics);
        }
        // The | separator lets tests match strings drawn in a row, e.g. "Enemy Finds You
        // Struggling|In The Muck!" is two calls.
        return String.join("|", strings);
    }

    /** The menu, shown, with nothing pressed. */
    private static void toMenu() {
        route();
        // Clears key flags so a press left from an earlier test is not taken on the menu; screen 2
        // is the menu.
        route.up = 0;
        route.down = 0;
        route.fire = 0;
        route.screen = 2;
        route.display.setCurrent(route.intro);
        waitFor("the menu", () -> route.intro.isShown());
    }

    /** Chooses the menu's first item as after a game over, which starts a new game at level 1. */
    private static void newRound() {
        toMenu();
        // gameend 1 makes item 1 act as Play Again, starting level 1 with score 0, rather than
        // Continue2play.
        route.gameend = 1;
        route.selectno = 1;
        fire();
        waitFor("the round", () -> route.gameCanvas.isShown() && route.screen == 10);
        route.checkPause = false;
    }

    /** Keeps the missile and every mine out of the round. */
    private static void quiet() {
        // Pushes the missile count far below anything a round reaches.
        route.miscnt = -100000;
        for (int i = 0; i < route.minec.length; ++i) {
            // minec 1 is the state a mine is in after its blast, so none of them goes off.
            route.minec[i] = 1;
        }
    }

    private static void awaitGameover() {
        waitFor("game over", () -> route.gameover != null && route.gameover.isShown());
    }

    /** Ends level 3 with the chopper carrying the jeep off; returns what Gameover shows. */
    private static String finishMission(int s1, int s2, int s3) {
        newRound();
        quiet();
        route.gameover = null;
        // On level 3 with go 1, move 2 and chopx 176 the chopper is carrying the jeep off; s1, s2
        // and s are summed into the mission time.
        route.level = 3;
        route.s1 = s1;
        route.s2 = s2;
        route.tcnt = 1;
        route.s = s3;
        route.go = 1;
        route.move = 2;
        route.chopx = 176;
        awaitGameover();
        return text(route.gameover);
    }

    private static void clearBestTime() {
        try {
            // Starts without a best time, so the next finish stores its total.
            RecordStore.deleteRecordStore(EscapeRoute.DBNAME);
        } catch (RecordStoreException e) {
            // no record yet
        }
    }

    private static String topScore() {
        toMenu();
        // Item 5 is Top Score, shown as screen 5.
        route.selectno = 5;
        fire();
        waitFor("Top Score", () -> route.screen == 5);
        String shown = text(route.intro);
        // A second FIRE returns to the menu so callers continue from it.
        fire();
        return shown;
    }
}
