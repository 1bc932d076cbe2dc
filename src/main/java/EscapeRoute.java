/*
 * Runs a side-scrolling jeep game as a MIDlet. A 60 ms timer task calls the menu canvas's scroll1,
 * or the game canvas's scroll once screen is 10, and each of those updates state and then asks for
 * a repaint. Nearly all state lives in the MIDlet's fields and is read and written by the nested
 * canvases: screen picks the menu page or play, and seen, bang, move and dir steer play. Key
 * handlers only set flags, directions or speed; collisions, pickups and level or game-over
 * transitions happen inside GameCanvas.paint. A game over hands control to a Gameover canvas,
 * which keeps the shortest full-mission time in a record store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class EscapeRoute extends MIDlet implements SoundListener   {
    Display display;
    Intro intro;
    GameCanvas  gameCanvas;
    Gameover gameover;
  FieldMover mover;
  Timer timer;
  /**
   * Best mission time in seconds as last read by Gameover.paint; 0 means none is stored.
   */
  int fsc;
  int w;
  int h;
  /**
   * Offsets of the back, middle and front background strips. Each strip is drawn at its offset and
   * one image width to either side, and the offset wraps back to 0 after a fixed distance, so the
   * strips tile endlessly.
   */
  int bgx1;
  int bgx2;
  int bgx3;
  /**
   * Scroll speed, kept between 3 and 9. Holding RIGHT raises it, while coasting and FIRE lower it;
   * scenery layers move at speed minus 3, 2 or 1, and road objects move at speed plus 2.
   */
  int speed;
  /**
   * Current level, 1 to 3. The rescue target is 5, 10 or 15, and the missile delay shortens with
   * each level.
   */
  int level;
  /**
   * Direction from the keys: 0 when stopped or coasting, 1 while RIGHT is held, 2 while LEFT is
   * held.
   */
  int dir;
  /**
   * 0 while the player can drive. 1 once a mine, the missile or the bridge has taken over the
   * jeep. 2 once the jeep is hooked to the chopper. scroll moves nothing unless this is 0.
   */
  int move;
  /**
   * Tick counter that paces speed changes: speed moves by one step each time it reaches a multiple
   * of 20.
   */
  int speedcnt;
  /**
   * Set to 1 when RIGHT is released and the jeep coasts, and cleared once speed is back at 3.
   * Rescues and reversing both need it to be 0.
   */
  int lastdir;
  /**
   * Scroll offsets of the three tree rows. ts3 also carries the bridge, prisoners, mines and the
   * nearest trees, and it wraps from below -600 to 600, which brings back the mines and prisoners.
   */
  int ts1;
  int ts2;
  int ts3;
  /**
   * 0 during play, 1 while the level-complete card is shown.
   */
  int seen;
  /**
   * The jeep is drawn in most frames with anchor 17 (TOP | HCENTER), so jeepx is its horizontal
   * centre and jeepy its top edge.
   */
  int jeepx;
  int jeepy;
  /**
   * Prisoners picked up this level; reaching the level's target starts the chopper's frame count.
   */
  int rescue;
  int score;
  /**
   * How the jeep's run is ending: 0 none, 1 thrown left by a mine, 2 launched upward by a mine, 3
   * thrown right by a mine, 4 stuck at the bridge, 7 hit by the missile.
   */
  int bang;
  /**
   * Frame index of the current mine explosion, shared by all mines.
   */
  int gcount;
  /**
   * The jeep's resting top on the road, set by resetLevel. Ramp heights, landings and the missile
   * hit test are all measured against it.
   */
  int jy;
  /**
   * Frame counter for closing animations: up to 8 frames stuck at the bridge, or explosion frames
   * 0 to 4 after a mine.
   */
  int endcount;
  int endblast;
  /**
   * Phases of a mine launch: jeepUp 1 while rising, jeepDown 1 while falling back, jeepDown 2
   * while exploding on the road.
   */
  int jeepUp;
  int jeepDown;
  int bridgex;
  int bridgey;
  int blastcnt;
  /**
   * Counts frames once the rescue target is met. Its parity picks one of two chopper images, and
   * at 10 the chopper starts across the screen.
   */
  int choppercnt;
  int chopx;
  int chopy;
  int go;
  /**
   * Landing bounce step, 0 to 4, after the jeep comes down from the bridge.
   */
  int jump;
  int missilex;
  int missiley;
  /**
   * Frames since the last missile finished; the missile starts falling once this reaches the
   * level's delay.
   */
  int miscnt;
  int missileFrame;
  /**
   * Set by the last direction key: 0 after RIGHT, 1 after LEFT. It picks the picture shown while
   * the jeep is stuck at the bridge.
   */
  int endz;
  /**
   * Cause of death shown by Gameover: 1 the bridge, 2 a mine, 3 the missile.
   */
  int which;
  int praise;
  /**
   * Sum of the three level times in seconds, saved as the best time when it beats the stored one.
   */
  int finalz;
  private Random random;
  /**
   * Minutes and seconds. s counts up during a level and is split into m and s for display when the
   * level ends.
   */
  int m;
  int s;
  /**
   * Frame counter for the clock. Every 17th frame adds a second, about 1020 ms at one frame per 60
   * ms tick.
   */
  int tcnt;
  int m1;
  int m2;
  int m3;
  /**
   * Seconds taken by each level, recorded when the chopper carries the jeep off screen.
   */
  int s1;
  int s2;
  int s3;
  static final int SCORE_DIV = 10;
  /**
   * Base positions of each scenery row; the drawn x is the base plus that row's ts offset.
   */
  public int[] tree1x;
  public int[] tree1y;
  public int[] tree2x;
  public int[] tree2y;
  public int[] tree3x;
  public int[] tree3y;
  /**
   * Prisoners: base positions, plus a flag set to 1 once a prisoner is picked up or caught by the
   * missile blast.
   */
  public int[] manx;
  public int[] many;
  public int[] manc;
  public int[] blastx;
  public int[] blasty;
  /**
   * Mines: base positions, a flag set to 1 once exploded, the frames spent on screen, and the
   * countdown shown above each mine.
   */
  public int[] minex;
  public int[] miney;
  public int[] minec;
  public int[] minecount;
  public int[] counter;
  public int max;
  public int min;
  public Image loading;
  public Image imgintro;
  public Image imgmenu;
  public Image gover;
  public Image imgjoy;
  public Image bgback;
  public Image bgfront;
  public Image bgmid;
  public Image bridge;
  public Image jeep1;
  public Image jeepf;
  public Image jeepb;
  public Image landmine;
  public Image man;
  public Image tree1;
  public Image tree2;
  public Image tree3;
  public Image chopper1;
  public Image chopper2;
  public Image missile;
  /**
   * Explosion frames. startApp fills indexes 0 to 4, and every animation that indexes this array
   * stops before 5.
   */
  public Image[] exp;
  /**
   * Shared read buffer for loadSound. Each load copies what it read into its own array, so the
   * buffer can be reused by the next load.
   */
  byte[] soundBuffer = new byte[1000]; 
  Sound sound1;
  Sound sound2;
  Sound sound3;
  Sound sound4;
  /**
   * Which page the menu canvas shows: 0 loading bar, 1 splash, 2 menu, 3 game description, 4
   * controls, 5 best time, 6 about, 7 exit. At 10 the tick goes to the game canvas.
   */
  int screen;
  int count;
  int introcnt;
  int pct;
  /**
   * Set to 5 while the splash is shown, so the next FIRE leaves the splash for the menu.
   */
  int readyCount;
  int selectx;
  int selecty;
  /**
   * Highlighted menu item, numbered 1 to 7 in display order.
   */
  int selectno;
  /**
   * Flags set by Intro.keyPressed and cleared by scroll1 on the next tick, so each press acts
   * once.
   */
  int up;
  int down;
  int fire;
  /**
   * 0 means sound is on; every play call is guarded by sound == 0.
   */
  int sound;
  /**
   * Set to 1 after a game ends. The menu then offers Play Again, and starting play runs PlayAgain.
   */
  int gameend;
  /**
   * 1 while a game is in progress; GameCanvas.paint sets it and the Gameover constructor clears
   * it. It makes the menu show Continue2play and lets scroll pause a hidden game.
   */
  int game;
  int intcnt;
  /**
   * Record store holding the best mission time as a single two-byte record.
   */
  static final String DBNAME = "EscapeRoute3";
  /**
   * True until this run's time has been saved, so repeated repaints of the game-over screen write
   * the record only once.
   */
  public boolean highscorecheck;
  public boolean highscoretext;
  /**
   * When true, scroll changes nothing and paint draws the "Game Paused" overlay.
   */
  public boolean checkPause;
  
    /**
     * Sets starting object positions and loads the tones. Images are not loaded until startApp, so
     * resetLevel, which needs jeep1, is not called here.
     */
    public EscapeRoute() {
     
        this.mover = new FieldMover(this);
        this.timer = new Timer();
  
        // All base x positions lie inside the -600 to 600 span that the ts offsets sweep, so each
        // object passes through view as its offset runs.
        this.tree1x  = new int[] {-385, -160, 240};
        this.tree1y  = new int[] {60, 60, 60};
        this.tree2x  = new int[] {-273, -33, 288};
        this.tree2y  = new int[] {59, 59, 59};
        this.tree3x  = new int[] {-460, -132, 420};
        this.tree3y  = new int[] {29, 29, 29};
        this.manx    = new int[] {-372, -60, 245, 412};
        this.many    = new int[] {171, 171, 171, 171};
        this.manc    = new int[4];
        this.blastx  = new int[] {-236, -36, 220, 372};
        this.blasty  = new int[] {80, 80, 80, 80};
        this.minex   = new int[] {-400, -33, 192, 328, 520};
        this.miney   = new int[] {180, 180, 180, 180, 180};
        this.minec   = new int[4];
        this.minecount = new int[4];
        this.counter = new int[4];
        this.max     = 600;
        this.min     = -600;
         this.exp     = new Image[6];
          
        // loadSound reads once into soundBuffer, so each tone is capped at that buffer's 1000
        // bytes.
        this.sound1 = loadSound(this, "/intro.ott", this.soundBuffer);
        this.sound2 = loadSound(this, "/jump.ott", this.soundBuffer);
        this.sound3 = loadSound(this, "/blast.ott", this.soundBuffer);
        this.sound4 = loadSound(this, "/over.ott", this.soundBuffer);
        
        this.game = 0;
        this.intcnt = 0;
        this.highscorecheck = true;
        this.highscoretext = false;
        
        // Both canvases are built once and reused; only Gameover is created anew at each game
        // over.
        this.intro = new Intro(this);
        this.gameCanvas = new GameCanvas(this);
        this.display = Display.getDisplay(this);
       
        
    }
    
    /**
     * Builds a fresh Gameover each time, so its constructor reloads its images and plays the
     * game-over tone at every game end. GameCanvas.paint calls this when the jeep is lost or level
     * 3 is done.
     */
    public void End() {
        this.gameover = new Gameover(this);
        this.display.setCurrent(this.gameover);
    }
    
    /**
     * Stores seconds, the total mission time, as the best time, replacing what was there. A
     * RecordStoreException is swallowed, so a failed write leaves the old record or none.
     */
    public void HighScore(final int seconds) {
        RecordStore store = null;
        byte[] record = new byte[2];
        try {
            store = RecordStore.openRecordStore(DBNAME, true);
            try {
                record = store.getRecord(1);
            }
            catch (InvalidRecordIDException ex) {
                record[0] = 0;
                record[1] = 0;
            }
            // the time is kept as a high and a low byte
            final int high = seconds / 256;
            final int low = seconds % 256;
            
            
            // Deleting and recreating the store leaves it with no records, so the addRecord below
            // gets record ID 1, which is the ID HighScoreDisplayDB reads.
            store.closeRecordStore();
            store = null;
            RecordStore.deleteRecordStore(DBNAME);
            store = RecordStore.openRecordStore(DBNAME, true);
            // Example: 347 s is stored as {1, 91} and read back as 1 × 256 + 91 = 347. Both
            // bytes are read unsigned, so times up to 65535 s keep their meaning.
            final byte[] best = { (byte)high, (byte)low };
            store.addRecord(best, 0, best.length);
            store.closeRecordStore();
        }
        catch (RecordStoreException ex2) {}
    }
    
    /**
     * Returns the best time in seconds, rebuilt from the stored high and low bytes. It returns 0
     * when there is no record or the store fails, so callers treat 0 as no time yet. Opening with
     * create set makes an empty store on first run instead of failing.
     */
    public int HighScoreDisplayDB() {
        RecordStore store = null;
        byte[] record = new byte[2];
        try {
            store = RecordStore.openRecordStore(DBNAME, true);
            try {
                record = store.getRecord(1);
                store.closeRecordStore();
                store = null;
                return (record[0] & 0xFF) * 256 + (record[1] & 0xFF);
            }
            catch (InvalidRecordIDException ex) {
                record[0] = 0;
                store.closeRecordStore();
                store = null;
                return 0;
            }
        }
        catch (RecordStoreException ex2) {
            return 0;
        }
    }
    
    /**
     * Reads a tone resource with one read call, copies the bytes read into an array of exact
     * length and wraps it in a Sound. A missing resource or an empty one (read returns -1, so the
     * array size is negative) throws inside the try and yields null. Every play call sits in a try
     * that catches Exception, which also absorbs a null sound.
     */
    public static Sound loadSound(final MIDlet midlet, final String name, final byte[] buffer) {
        try {
            final DataInputStream dataInputStream = new DataInputStream(midlet.getClass().getResourceAsStream(name));
            final int read = dataInputStream.read(buffer);
            final byte[] data = new byte[read];
            System.arraycopy(buffer, 0, data, 0, data.length);
            final Sound sound = new Sound(data, 1);
            dataInputStream.close();
            return sound;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Starts a new three-level run: back to level 1, with score and per-level times cleared and
     * the one-time best-time save re-armed, then the level is reset.
     */
    public void PlayAgain() {
        this.level = 1;
        this.score = 0;
        this.m1 = 0;
        this.m2 = 0;
        this.m3 = 0;
        this.s1 = 0;
        this.s2 = 0;
        this.s3 = 0;
        this.highscorecheck = true;
        this.highscoretext = false;
        this.resetLevel();
    }
    
    /**
     * Puts every per-level value back to its start, including seen, which ends the level-complete
     * card. Level, score and s1 to s3 are left alone so they carry into the next level. It reads
     * jeep1's height, so images must already be loaded.
     */
    public void resetLevel() {
        this.selectno = 1;
        this.selectx = 27;
        this.selecty = 25;
        this.bgx1 = 0;
        this.bgx2 = 0;
        this.bgx3 = 0;
        this.dir = 0;
        this.move = 0;
        this.speed = 3;
        this.speedcnt = 0;
        this.bang = 0;
        this.lastdir = 0;
        this.ts1 = 0;
        this.ts2 = 0;
        this.ts3 = 0;
        this.seen = 0;
        // The jeep starts at screen centre, 88 of 176 px. Its top is placed so its bottom sits on
        // the 3 px road line drawn at h - 21.
        this.jeepx = this.w / 2;
        this.jeepy = this.h - 21 - this.jeep1.getHeight();
        this.rescue = 0;
        this.gcount = 0;
        // jy keeps this road height so later frames can put the jeep back on the road after ramps,
        // jumps and falls.
        this.jy = this.jeepy;
        this.endcount = 0;
        this.endblast = 0;
        this.jeepUp = 0;
        this.jeepDown = 0;
        // Forward driving carries the bridge further left. After ts3 wraps to 600 it reappears at
        // -253 + 600 = 347, just past the right edge, and scrolls in.
        this.bridgex = -253;
        this.bridgey = 165;
        this.blastcnt = 0;
        this.choppercnt = 0;
        this.chopy = 15;
        // The chopper waits off-screen left at x -70 until go is set.
        this.chopx = -70;
        this.go = 0;
        this.jump = 0;
        // Missile start position, restored after each missile explosion.
        this.missilex = -25;
        this.missiley = 35;
        this.miscnt = 0;
        this.missileFrame = 0;
        this.endz = 0;
        this.which = 0;
        this.m = 0;
        this.s = 0;
        this.tcnt = 0;
        // These four per-object arrays all have four entries, so one loop over minec's length
        // clears them together; 10 is the start of each mine countdown.
        for (int i = 0; i < this.minec.length; ++i) {
            this.minec[i] = 0;
            this.minecount[i] = 0;
            this.counter[i] = 10;
            this.manc[i] = 0;
        }
        
    }
    
    /**
     * Runs at launch and again on every resume: it restarts the loading screen, resets score and
     * level, reloads all images and schedules a new tick task.
     */
    public void startApp() {
        this.screen = 0;
        // Width and height are fixed values here, not read from a canvas.
        this.w = 176;
        this.h = 208;
        this.score = 0;
        this.m1 = 0;
        this.m2 = 0;
        this.m3 = 0;
        this.s1 = 0;
        this.s2 = 0;
        this.s3 = 0;
        this.speed = 3;
        this.level = 1;
        
        try {
            this.loading = Image.createImage("/loading.gif");
            this.imgjoy  = Image.createImage("/joystick.png");
            this.imgmenu = Image.createImage("/imgmenu.gif");
            this.imgintro = Image.createImage("/introbg.gif");
            this.bgback  = Image.createImage("/bgback.gif");
            this.bgfront = Image.createImage("/bgfront.gif");
            this.bgmid   = Image.createImage("/bgmid.gif");
            this.jeep1   = Image.createImage("/jeep1.gif");
            this.tree1   = Image.createImage("/tree1.gif");
            this.tree2   = Image.createImage("/tree2.gif");
            this.tree3   = Image.createImage("/tree3.gif");
            this.chopper1 = Image.createImage("/chopper1.gif");
            this.chopper2 = Image.createImage("/chopper2.gif");
            this.bridge = Image.createImage("/bridge.gif");
            this.jeepf  = Image.createImage("/jeepf.gif");
            this.jeepb  = Image.createImage("/jeepb.gif");
            this.landmine = Image.createImage("/landmine.gif");
            this.man = Image.createImage("/man.gif");
            this.missile = Image.createImage("/missile.gif");
            for (int i = 0; i < 5; ++i) {
                this.exp[i] = Image.createImage("/exp" + i + ".gif");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Must follow the image loading because resetLevel reads jeep1; if loading threw, jeep1 is
        // null and this call fails.
        this.resetLevel();
        
        // One tick every 60 ms drives both the menu and the game. pauseApp cancels the timer and
        // leaves a fresh one, which a resume's startApp starts again.
        this.timer.schedule(new FieldMover(this),0L,60L);
        
        this.display.setCurrent(this.intro);
    }
    
    /**
     * A cancelled java.util.Timer cannot schedule tasks again, so a new one is kept ready for
     * startApp to use on resume.
     */
    public void pauseApp() {
        this.timer.cancel();
        this.timer = new Timer();
    }
    
    public void destroyApp(final boolean unconditional) {
    }
    
    public void soundStateChanged(final Sound sound, final int event) {
    }
    
    /**
     * The play screen. scroll moves the scenery each tick; paint draws the frame and also runs
     * collisions, pickups and every level-end or game-over transition. The key handlers only set
     * direction, speed and pause values.
     */
    public static class GameCanvas extends FullCanvas
    {
        private final EscapeRoute route;
        
        public GameCanvas(final EscapeRoute route) {
            this.route = route;
        }
        
        /**
         * Draws back to front: sky, three background strips, tree rows, road and bridge, then the
         * jeep, missile, prisoners, mines, chopper and text. Because state changes happen here,
         * game logic advances once per painted frame.
         */
        public void paint(final Graphics graphics) {
            if (this.route.seen == 0) {
                // Marks a game as in progress; the menu's first item and the hidden-canvas pause
                // check in scroll both depend on this.
                this.route.game = 1;
                final DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
                graphics.setColor(3394815);
                graphics.fillRect(0, 0, this.route.w, this.route.h);
                // Anchor 20 is TOP | LEFT. Drawing each strip at its offset and one image width to
                // either side keeps the screen covered while the offset runs between its wrap
                // limits.
                graphics.drawImage(this.route.bgback, this.route.bgx1, -12, 20);
                graphics.drawImage(this.route.bgback, this.route.bgx1 + this.route.bgback.getWidth(), -12, 20);
                graphics.drawImage(this.route.bgback, this.route.bgx1 - this.route.bgback.getWidth(), -12, 20);
                graphics.drawImage(this.route.bgmid, this.route.bgx2, 23, 20);
                graphics.drawImage(this.route.bgmid, this.route.bgx2 + this.route.bgmid.getWidth(), 23, 20);
                graphics.drawImage(this.route.bgmid, this.route.bgx2 - this.route.bgmid.getWidth(), 23, 20);
                for (int i = 0; i < this.route.tree1x.length; ++i) {
                    graphics.drawImage(this.route.tree1, this.route.tree1x[i] + this.route.ts1, this.route.tree1y[i], 20);
                }
                graphics.drawImage(this.route.bgfront, this.route.bgx3, 154, 20);
                graphics.drawImage(this.route.bgfront, this.route.bgx3 + this.route.bgfront.getWidth(), 154, 20);
                graphics.drawImage(this.route.bgfront, this.route.bgx3 - this.route.bgfront.getWidth(), 154, 20);
                graphics.setColor(0);
                // The bottom 20 px form a black band that holds the rescue count.
                graphics.fillRect(0, this.route.h - 20, this.route.w, this.route.h);
                for (int j = 0; j < this.route.tree2x.length; ++j) {
                    graphics.drawImage(this.route.tree2, this.route.tree2x[j] + this.route.ts2, this.route.tree2y[j], 20);
                }
                graphics.setColor(6710886);
                graphics.fillRect(0, this.route.h - 21, this.route.w, 3);
                graphics.drawImage(this.route.bridge, this.route.bridgex + this.route.ts3, this.route.bridgey, 20);
                // The bridge spans 106 px from bx = bridgex + ts3. While the jeep's centre is on
                // it, the first 50 px act as a ramp that raises the jeep 4, 8, 12, 15 and then 22
                // px above jy, in 10 px bands.
                if (this.route.jeepx >= this.route.bridgex + this.route.ts3 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 106) {
                    if (this.route.jeepx + 17 >= this.route.bridgex + this.route.ts3 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 10) {
                        this.route.jeepy = this.route.jy - 4;
                    }
                    else if (this.route.jeepx > this.route.bridgex + this.route.ts3 + 10 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 20) {
                        this.route.jeepy = this.route.jy - 8;
                    }
                    else if (this.route.jeepx > this.route.bridgex + this.route.ts3 + 20 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 30) {
                        this.route.jeepy = this.route.jy - 12;
                    }
                    else if (this.route.jeepx > this.route.bridgex + this.route.ts3 + 30 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 40) {
                        this.route.jeepy = this.route.jy - 15;
                    }
                    else if (this.route.jeepx > this.route.bridgex + this.route.ts3 + 40 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 50) {
                        this.route.jeepy = this.route.jy - 22;
                    }
                    if (this.route.bang != 4) {
                        graphics.drawImage(this.route.jeepf, this.route.jeepx, this.route.jeepy, 17);
                    }
                    // From bx + 47 on, the jeep clears the gap only if speed is above 3, riding 25
                    // px above jy. At speed 3 or less it drops to jy from bx + 43 on and is stuck
                    // (bang 4). For example, at bx + 48 speed 4 keeps it aloft, while speed 3
                    // sticks it.
                    if (this.route.jeepx >= this.route.bridgex + this.route.ts3 + 47 && this.route.speed > 3) {
                        this.route.jeepy = this.route.jy - 25;
                        
                        if (this.route.sound == 0) 
       {
        try 
        {
            this.route.sound3.play(2);
        } catch (Exception se) { }
                                     
        }

                        
                    }
                    else if (this.route.jeepx >= this.route.bridgex + this.route.ts3 + 43 && this.route.jeepx <= this.route.bridgex + this.route.ts3 + 106 && this.route.speed <= 3) {
                        // Stuck: move 1 stops scrolling and steering, and after 8 frames the game
                        // ends with the bridge message (which 1).
                        this.route.bang = 4;
                        this.route.jeepy = this.route.jy;
                        this.route.move = 1;
                        if (this.route.endz == 0) {
                            graphics.drawImage(this.route.jeepb, this.route.jeepx, this.route.jeepy, 20);
                        }
                        else if (this.route.endz == 1) {
                            graphics.drawImage(this.route.jeepf, this.route.jeepx - 35, this.route.jeepy, 20);
                        }
                        ++this.route.endcount;
                        if (this.route.endcount >= 8) {
                            this.route.which = 1;
                            this.route.gameend = 1;
                            this.route.End();
                        }
                    }
                }
                else if (this.route.bang == 0) {
                    if (this.route.jeepy > this.route.bridgex + this.route.ts3 + 106 && this.route.jeepy < this.route.jy) {
                        ++this.route.jeepy;
                    }
                    if (this.route.jeepx < this.route.bridgex + this.route.ts3) {
                        this.route.jeepy = this.route.jy;
                    }
                    // On the way down, the jeep is drawn in its landing picture while 10 to 5 px
                    // above jy, and reaching exactly jy - 5 starts the bounce. Steps 1 to 4 then
                    // move it up 2 px, put it on jy, move it up 2 px again and settle it on jy
                    // with jump back at 0.
                    if (this.route.jeepy >= this.route.jy - 10 && this.route.jeepy <= this.route.jy - 5 && this.route.jump == 0) {
                        graphics.drawImage(this.route.jeepb, this.route.jeepx, this.route.jeepy, 17);
                        if (this.route.jeepy == this.route.jy - 5) {
                            this.route.jump = 1;
                        }
                    }
                    else {
                        graphics.drawImage(this.route.jeep1, this.route.jeepx, this.route.jeepy, 17);
                        if (this.route.jump == 1 || this.route.jump == 3) {
                            this.route.jeepy -= 2;
                            ++this.route.jump;
                        }
                        else if (this.route.jump == 2) {
                            this.route.jeepy = this.route.jy;
                            ++this.route.jump;
                        }
                        else if (this.route.jump == 4) {
                            this.route.jeepy = this.route.jy;
                            this.route.jump = 0;
                        }
                    }
                }
                else if (this.route.bang == 1) {
                    this.route.jeepx -= 10;
                    this.route.jeepy -= 10;
                    graphics.drawImage(this.route.jeepf, this.route.jeepx, this.route.jeepy, 17);
                     if (this.route.sound == 0) 
      {
        try 
        {
         this.route.sound3.play(2);
        } catch (Exception se) { }
      } 
          
                    graphics.drawImage(this.route.exp[this.route.endcount], this.route.jeepx - 4, this.route.jeepy - 22, 17);
                    ++this.route.endcount;
                    if (this.route.endcount >= 5) {
                        this.route.which = 2;
                        this.route.gameend = 1;
                        this.route.End();
                    }
                }
                else if (this.route.bang == 2) {
                    if (this.route.jeepDown != 2) {
                        graphics.drawImage(this.route.jeep1, this.route.jeepx, this.route.jeepy, 17);
                    }
                    if (this.route.jeepUp == 1) {
                        if (this.route.move == 1) {
                            this.route.jeepy -= 12;
                        }
                        if (this.route.jeepy <= 30 && this.route.move == 1) {
                            this.route.jeepUp = 0;
                            this.route.jeepDown = 1;
                        }
                        if (this.route.jeepy <= 45 && this.route.jeepx >= this.route.chopx - 18 && this.route.jeepx <= this.route.chopx + 18) {
                            this.route.move = 2;
                            this.route.jeepx = this.route.chopx + 15;
                            this.route.jeepy = this.route.chopy + this.route.chopper1.getHeight();
                        }
                    }
                    else if (this.route.jeepDown == 1) {
                        this.route.jeepy += 12;
                        // Snapping to jy once within 20 px makes the fall end exactly on the road
                        // whatever the step size leaves.
                        if (this.route.jeepy >= this.route.jy - 20) {
                            this.route.jeepy = this.route.jy;
                            this.route.jeepDown = 2;
                        }
                    }
                    else if (this.route.jeepDown == 2) {
                         if (this.route.sound == 0) 
      {
        try 
        {
        this.route.sound3.play(2);
        } catch (Exception se) { }
      } 
                        graphics.drawImage(this.route.exp[this.route.endcount], this.route.jeepx - 4, this.route.jeepy - 40, 17);
                        ++this.route.endcount;
                        if (this.route.endcount >= 5) {
                            this.route.which = 2;
                            this.route.gameend = 1;
                            this.route.End();
                        }
                    }
                }
                else if (this.route.bang == 3) {
                    this.route.jeepx += 10;
                    this.route.jeepy -= 10;
                    graphics.drawImage(this.route.jeepb, this.route.jeepx, this.route.jeepy, 17);
      if (this.route.sound == 0) 
      {
        try 
        {
         this.route.sound3.play(2);
        } catch (Exception se) { }
      } 
                    graphics.drawImage(this.route.exp[this.route.endcount], this.route.jeepx - 4, this.route.jeepy - 22, 17);
                    ++this.route.endcount;
                    if (this.route.endcount >= 5) {
                        this.route.which = 2;
                        this.route.gameend = 1;
                        this.route.End();
                    }
                }
                ++this.route.miscnt;
                // The missile launches after 150, 110 or 75 frames on levels 1, 2 and 3. It falls
                // 3 px per frame and also drifts right 3 px unless the player is accelerating.
                if ((this.route.missiley < this.route.jy && this.route.miscnt >= 150 && this.route.level == 1) || (this.route.missiley < this.route.jy && this.route.miscnt >= 110 && this.route.level == 2) || (this.route.missiley < this.route.jy && this.route.miscnt >= 75 && this.route.level == 3)) {
                    if (this.route.dir != 1) {
                        this.route.missilex += 3;
                    }
                    this.route.missiley += 3;
                    directGraphics.drawImage(this.route.missile, this.route.missilex, this.route.missiley, 17, DirectGraphics.FLIP_HORIZONTAL);
                }
                else if (this.route.missiley >= this.route.jy) {
                    if (this.route.missilex >= this.route.jeepx - 20 && this.route.missilex <= this.route.jeepx + 20 && this.route.jeepy == this.route.jy) {
                        this.route.move = 1;
                        this.route.bang = 7;
                        if (this.route.sound == 0) 
      {
        try 
        {
         this.route.sound3.play(2);
        } catch (Exception se) { }
      } 
                    }
                    graphics.drawImage(this.route.exp[this.route.missileFrame], this.route.missilex - 25, this.route.missiley - 55, 20);
                    ++this.route.missileFrame;
                    if (this.route.missileFrame >= 5) {
                        this.route.miscnt = 0;
                        this.route.missileFrame = 0;
                        this.route.missilex = -25;
                        this.route.missiley = 35;
                        if (this.route.bang == 7) {
                            this.route.which = 3;
                            this.route.gameend = 1;
                            this.route.End();
                        }
                    }
                    // The blast also removes any prisoner within 20 px while the jeep can still
                    // move; such a prisoner does not count as rescued.
                    for (int k = 0; k < this.route.manc.length; ++k) {
                        if (this.route.manc[k] == 0 && this.route.manx[k] + this.route.ts3 > this.route.missilex - 20 && this.route.manx[k] + this.route.ts3 < this.route.missilex + 20 && this.route.move == 0) {
                            this.route.manc[k] = 1;
                        }
                    }
                }
                for (int l = 0; l < this.route.tree3x.length; ++l) {
                    graphics.drawImage(this.route.tree3, this.route.tree3x[l] + this.route.ts3, this.route.tree3y[l], 20);
                }
                // Prisoners are drawn and picked up only until the level's target (5, 10 or 15) is
                // met. A visible one within 25 px of the jeep's centre is taken only when the jeep
                // is fully stopped (dir and lastdir 0, so not coasting) and move is 0. Each pickup
                // adds 5 to score.
                if ((this.route.level == 1 && this.route.rescue < 5) || (this.route.level == 2 && this.route.rescue < 10) || (this.route.level == 3 && this.route.rescue < 15)) {
                    for (int index = 0; index < this.route.manc.length; ++index) {
                        if (this.route.manc[index] == 0) {
                            graphics.drawImage(this.route.man, this.route.manx[index] + this.route.ts3, this.route.many[index], 20);
                        }
                        if (this.route.manc[index] == 0 && this.route.manx[index] + this.route.ts3 > this.route.jeepx - 25 && this.route.manx[index] + this.route.ts3 < this.route.jeepx + 25 && this.route.dir == 0 && this.route.lastdir == 0 && this.route.move == 0) {
                            this.route.manc[index] = 1;
                            ++this.route.rescue;
                            this.route.score += 5;
                        }
                    }
                }
                for (int n = 0; n < this.route.manc.length; ++n) {
                    if (this.route.manc[n] == 0 && this.route.manx[n] + this.route.ts3 > this.route.jeepx - 25 && this.route.manx[n] + this.route.ts3 < this.route.jeepx + 25 && this.route.dir == 0 && this.route.lastdir == 0 && this.route.move == 0 && ((this.route.level == 1 && this.route.rescue < 3) || (this.route.level == 2 && this.route.rescue < 5) || (this.route.level == 3 && this.route.rescue < 8))) {
                        this.route.manc[n] = 1;
                        ++this.route.rescue;
                        this.route.score += 5;
                    }
                }
                // A live mine counts down while its screen x is within 2 to 170: counter drops
                // every third frame from 10, and at minecount 30 it reads 0 and the mine explodes.
                // Leaving that band resets the count. So a mine that stays in view for 30 frames,
                // 1.8 s at one frame per 60 ms tick, goes off.
                for (int n2 = 0; n2 < this.route.minec.length; ++n2) {
                    if (this.route.minec[n2] == 0 && this.route.move == 0) {
                        graphics.drawImage(this.route.landmine, this.route.minex[n2] + this.route.ts3, this.route.miney[n2], 17);
                        if (this.route.minex[n2] + this.route.ts3 >= 2 && this.route.minex[n2] + this.route.ts3 <= 170) {
                            ++this.route.minecount[n2];
                            if (this.route.minecount[n2] % 3 == 0) {
                                --this.route.counter[n2];
                            }
                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            graphics.setColor(16777215);
                            graphics.drawString("" + this.route.counter[n2], this.route.minex[n2] + this.route.ts3, this.route.miney[n2] - 14, 17);
                        }
                        else if (this.route.minex[n2] + this.route.ts3 < 5 || this.route.minex[n2] + this.route.ts3 > 165) {
                            this.route.minecount[n2] = 0;
                            this.route.counter[n2] = 10;
                        }
                    }
                    // The explosion's first frame judges the jeep by its centre against the mine's
                    // x. Within -12 to +14 px the jeep is launched (bang 2); 12 to 30 px left,
                    // thrown left (bang 1); more than 14 up to 30 px right, thrown right (bang 3).
                    // Further away it is unharmed. The mine stays gone until ts3 wraps or the
                    // level resets.
                    if (this.route.minecount[n2] >= 30 && this.route.move == 0) {
                        this.route.minec[n2] = 1;
                        this.route.counter[n2] = 10;
                        graphics.drawImage(this.route.exp[this.route.gcount], this.route.minex[n2] + this.route.ts3 - 40, 100, 20);
                        ++this.route.gcount;
                        if (this.route.gcount == 1) {
                            if (this.route.jeepx >= this.route.minex[n2] + this.route.ts3 - 12 && this.route.jeepx <= this.route.minex[n2] + this.route.ts3 + 14) {
                                this.route.bang = 2;
                                this.route.move = 1;
                                this.route.jeepUp = 1;
                            }
                            else if (this.route.jeepx < this.route.minex[n2] + this.route.ts3 - 12 && this.route.jeepx >= this.route.minex[n2] + this.route.ts3 - 30) {
                                this.route.bang = 1;
                                this.route.move = 1;
                                
                            }
                            else if (this.route.jeepx > this.route.minex[n2] + this.route.ts3 + 12 && this.route.jeepx <= this.route.minex[n2] + this.route.ts3 + 30) {
                                this.route.bang = 3;
                                this.route.move = 1;
                                
                            }
                        }
                        else if (this.route.gcount >= 5) {
                            this.route.minecount[n2] = 0;
                            this.route.gcount = 0;
                        }
                    }
                }
                // choppercnt stays 0, with the chopper parked at x -70, until the rescue target is
                // met; from then on it counts every frame.
                if ((this.route.level == 1 && this.route.rescue >= 5) || (this.route.level == 2 && this.route.rescue >= 10) || (this.route.level == 3 && this.route.rescue >= 15)) {
                    ++this.route.choppercnt;
                }
                if (this.route.choppercnt % 2 == 0) {
                    graphics.drawImage(this.route.chopper1, this.route.chopx, this.route.chopy, 17);
                }
                else if (this.route.choppercnt % 2 != 0) {
                    graphics.drawImage(this.route.chopper2, this.route.chopx, this.route.chopy, 17);
                }
                if (this.route.choppercnt == 10) {
                    this.route.go = 1;
                }
                // The chopper crosses at 2 px per frame, or 4 while carrying the jeep. Leaving
                // past x 180 without the jeep sends it back to -70 for another pass 10 frames
                // later. Leaving with the jeep completes the level.
                if (this.route.go == 1 && this.route.chopx < 180) {
                    if (this.route.move != 2) {
                        this.route.chopx += 2;
                    }
                    else {
                        this.route.chopx += 4;
                    }
                }
                else if (this.route.go == 1 && this.route.chopx >= 180 && this.route.move != 2) {
                    this.route.chopx = -70;
                    this.route.go = 0;
                    this.route.choppercnt = 0;
                }
                else if (this.route.go == 1 && this.route.chopx >= 180 && this.route.move == 2) {
                    if (this.route.level == 1) {
                        this.route.s1 = this.route.s;
                    }
                    else if (this.route.level == 2) {
                        this.route.s2 = this.route.s;
                    }
                    else if (this.route.level == 3) {
                        this.route.s3 = this.route.s;
                    }
                    if (this.route.level != 3) {
                        this.route.random = new Random();
                        // nextInt() % 3 lies in -2..2. After the sign flip and the +1, praise is
                        // 1..3, one of the three level-complete messages.
                        this.route.praise = this.route.random.nextInt() % 3;
                        if (this.route.praise < 0) {
                            this.route.praise = -this.route.praise;
                        }
                        ++this.route.praise;
                        // Example: s = 135 gives m 2 and s 15, and the card reads "In 2:15
                        // Minutes". Seconds are not zero-padded, so 125 s shows as "2:5".
                        this.route.m = this.route.s / 60;
                        this.route.s %= 60;
                        this.route.speedcnt = 0;
                        // Shows the level card. scroll stops moving anything while seen is 1, and
                        // FIRE in keyPressed starts the next level.
                        this.route.seen = 1;
                    }
                    else if (this.route.level == 3) {
                        // Mission total: for example 95 + 130 + 200 = 425 s gives m 7 and s 5,
                        // shown by Gameover as "Mission Time 7 :5 Minutes".
                        this.route.s = this.route.s1 + this.route.s2 + this.route.s3;
                        this.route.m = this.route.s / 60;
                        this.route.s %= 60;
                        // Clearing bang makes Gameover show the mission time and stars instead of
                        // a death message.
                        this.route.bang = 0;
                        this.route.gameend = 1;
                        this.route.End();
                    }
                }
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.setColor(16777215);
                graphics.drawString("Rescue: " + this.route.rescue, this.route.w / 2, this.route.h - 15, 17);
                ++this.route.tcnt;
                if (this.route.tcnt % 17 == 0) {
                    ++this.route.s;
                }
            }
            else if (this.route.seen == 1) {
                ++this.route.speedcnt;
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.route.w, this.route.h);
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Level " + this.route.level + " Completed", this.route.w / 2, this.route.h / 2 - 30, 17);
                graphics.drawString("In " + this.route.m + ":" + this.route.s + " Minutes", this.route.w / 2, this.route.h / 2 - 15, 17);
                if (this.route.praise == 1) {
                    graphics.drawString("Great Going Soldier!", this.route.w / 2, this.route.h / 2 + 10, 17);
                }
                else if (this.route.praise == 2) {
                    graphics.drawString("The General Is Impressed!", this.route.w / 2, this.route.h / 2 + 10, 17);
                }
                else if (this.route.praise == 3) {
                    graphics.drawString("That Was A Close One!", this.route.w / 2, this.route.h / 2 + 10, 17);
                }
                graphics.drawString("Press FIRE To Continue", this.route.w / 2, this.route.h - 15, 17);
            }
            // The pause overlay is drawn over whatever this frame painted.
            if (this.route.checkPause) {
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Game Paused", this.route.w / 2, this.route.h / 2, 17);
            }
        }
        
        /**
         * Called each tick while screen is 10. While not paused, it moves the scenery only when
         * playing and unlocked, then always repaints, so paint keeps running crash and end
         * animations while move is nonzero.
         */
        public void scroll() {
            // A hidden canvas with a game in progress only sets checkPause; only key -7 clears it.
            // Gameover clears game, so ticks that still arrive here after a game ends skip this
            // branch.
            if (!super.isShown() && this.route.game == 1) {
                this.route.checkPause = true;
            }
            else if (!this.route.checkPause) {
                if (this.route.seen == 0 && this.route.move == 0) {
                    // Forward: speed rises one step every 20 ticks, up to 9. Nearer layers move
                    // faster: at speed 3 the strips move 0, 1 and 2 px and road objects 5 px per
                    // tick; at speed 9, 6, 7, 8 and 11.
                    if (this.route.dir == 1) {
                        ++this.route.speedcnt;
                        if (this.route.speedcnt % 20 == 0 && this.route.speed < 9) {
                            ++this.route.speed;
                        }
                        if (this.route.jeepx < this.route.w / 2) {
                            ++this.route.jeepx;
                        }
                        // Each wrap is checked before the move, so an offset can pass its limit by
                        // up to one step before snapping back to 0.
                        if (this.route.bgx1 <= -318) {
                            this.route.bgx1 = 0;
                        }
                        if (this.route.bgx2 <= -395) {
                            this.route.bgx2 = 0;
                        }
                        if (this.route.bgx3 <= -392) {
                            this.route.bgx3 = 0;
                        }
                        this.route.bgx1 -= this.route.speed - 3;
                        this.route.bgx2 -= this.route.speed - 2;
                        this.route.bgx3 -= this.route.speed - 1;
                        this.route.ts1 -= this.route.speed - 2;
                        this.route.ts2 -= this.route.speed - 1;
                        this.route.ts3 -= this.route.speed + 2;
                    }
                    else if (this.route.dir == 0 && this.route.lastdir == 1) {
                        ++this.route.speedcnt;
                        if (this.route.speedcnt % 20 == 0 && this.route.speed > 3) {
                            --this.route.speed;
                        }
                        else if (this.route.speed == 3) {
                            this.route.lastdir = 0;
                        }
                        if (this.route.jeepx < this.route.w / 2) {
                            ++this.route.jeepx;
                        }
                        if (this.route.bgx1 <= -318) {
                            this.route.bgx1 = 0;
                        }
                        if (this.route.bgx2 <= -395) {
                            this.route.bgx2 = 0;
                        }
                        if (this.route.bgx3 <= -392) {
                            this.route.bgx3 = 0;
                        }
                        this.route.bgx1 -= this.route.speed - 3;
                        this.route.bgx2 -= this.route.speed - 2;
                        this.route.bgx3 -= this.route.speed - 1;
                        this.route.ts1 -= this.route.speed - 2;
                        this.route.ts2 -= this.route.speed - 1;
                        this.route.ts3 -= this.route.speed + 2;
                    }
                    else if (this.route.dir == 2 && this.route.lastdir == 0) {
                        if (this.route.bgx1 >= 318) {
                            this.route.bgx1 = 0;
                        }
                        if (this.route.bgx2 >= 395) {
                            this.route.bgx2 = 0;
                        }
                        if (this.route.bgx3 >= 392) {
                            this.route.bgx3 = 0;
                        }
                        this.route.bgx1 += 3;
                        this.route.bgx2 += 3;
                        this.route.bgx3 += 3;
                        this.route.ts1 += 3;
                        this.route.ts2 += 3;
                        this.route.ts3 += 3;
                    }
                    // The else chain wraps at most one offset per tick; the rest wrap on later
                    // ticks. Wrapping ts3 brings the road objects round again with mines and
                    // prisoners restored. At speed 3, ts3 falls 5 per tick and wraps on tick 121,
                    // at -605.
                    if (this.route.ts3 < this.route.min) {
                        this.route.ts3 = this.route.max;
                        for (int i = 0; i < this.route.minec.length; ++i) {
                            this.route.minec[i] = 0;
                            this.route.counter[i] = 10;
                            this.route.manc[i] = 0;
                        }
                    }
                    else if (this.route.ts2 < this.route.min) {
                        this.route.ts2 = this.route.max;
                    }
                    else if (this.route.ts1 < this.route.min) {
                        this.route.ts1 = this.route.max;
                    }
                }
                this.repaint();
            }
        }
        
        /**
         * Keys only change the direction, speed and pause values that the next scroll and paint
         * read.
         */
        public void keyPressed(final int keyCode) {
            // UP and DOWN do nothing in play.
            switch (this.getGameAction(keyCode)) {
                case UP:
                case DOWN:
                    break;
                case LEFT:
                    // LEFT starts reversing only from a full stop with nothing locking the jeep,
                    // and marks endz as 1.
                    if (this.route.move == 0 && this.route.dir == 0 && this.route.lastdir == 0 && this.route.seen == 0) {
                        this.route.dir = 2;
                        this.route.endz = 1;
                    }
                    break;
                case RIGHT:
                    // RIGHT works even while coasting and restarts the 20-tick count, so the next
                    // speed rise comes 20 ticks after the press.
                    if (this.route.move == 0 && this.route.seen == 0) {
                        this.route.dir = 1;
                        this.route.speedcnt = 0;
                        this.route.endz = 0;
                    }
                    break;
                case FIRE:
                    // FIRE brakes by one speed step per press, and only while the jeep is on the
                    // road; at speed 3 it just restarts the speed count.
                    if (this.route.speed > 3 && this.route.move == 0 && this.route.jeepy == this.route.jy) {
                        --this.route.speed;
                    }
                    else if (this.route.speed == 3 && this.route.move == 0) {
                        this.route.speedcnt = 0;
                    }
                    // On the level-complete card, FIRE starts the next level; resetLevel clears seen.
                    if (this.route.seen == 1) {
                        // Level never goes past 3, because finishing level 3 calls End instead of
                        // showing this card.
                        ++this.route.level;
                        this.route.resetLevel();
                    }
                    break;
                default: {
                    // Key -6 goes to the menu. FieldMover then ticks the menu instead, so play
                    // stands still, and since game stays 1 the menu offers Continue2play.
                    if (keyCode == -6) {
                        this.route.screen = 2;
                        this.route.display.setCurrent(this.route.intro);
                        break;
                    }
                    // Key -7 toggles pause. The repaint here shows or removes the overlay at once,
                    // since scroll does not repaint while paused.
                    if (keyCode == -7) {
                        this.route.checkPause = !this.route.checkPause;
                        this.repaint();
                        break;
                    }
                }
            }
        }
        
        /**
         * Releasing LEFT stops the jeep at once. Releasing RIGHT starts coasting (lastdir 1) with
         * the speed count restarted.
         */
        public void keyReleased(final int keyCode) {
            switch (this.getGameAction(keyCode)) {
                case LEFT:
                    if (this.route.dir == 2 && this.route.move == 0 && this.route.seen == 0) {
                        this.route.dir = 0;
                    }
                    break;
                case RIGHT:
                    if (this.route.dir == 1 && this.route.move == 0 && this.route.seen == 0) {
                        this.route.dir = 0;
                        this.route.lastdir = 1;
                        this.route.speedcnt = 0;
                    }
                    break;
            }
        }
    }
    
    /**
     * Game-over screen, built fresh by End each time. When bang is nonzero it shows a death
     * message; otherwise, after level 3, it shows the mission time and star rating and saves the
     * time if it is the best.
     */
    public static class Gameover extends FullCanvas
    {
        private final EscapeRoute route;
        
        public Gameover(final EscapeRoute route) {
            this.route = route;
            // Clearing game makes the menu's first item read Play Again, since gameend is 1,
            // rather than Continue2play.
            route.game = 0;
            route.intcnt = 0;
            try {
                // imgintro is released when play starts, so it is loaded again here; a failed load
                // is ignored.
                route.imgintro = Image.createImage("/introbg.gif");
                route.gover = Image.createImage("/gameover.gif");
            }
            catch (Exception ex) {}
            if( route.sound == 0 ){
            try{
            
      
            route.sound4.play(1);
      }
      catch(Exception e){}
      }
      
      
        }
        
        public void paint(final Graphics graphics) {
            graphics.setColor(3394815);
            graphics.fillRect(0, 0, this.route.w, this.route.h);
            graphics.setColor(16777215);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawImage(this.route.imgintro, this.route.w / 2, 0, 17);
            graphics.drawImage(this.route.gover, this.route.w / 2, 0, 17);
            if (this.route.bang != 0) {
                if (this.route.which == 1) {
                    graphics.drawString("Enemy Finds You Struggling", this.route.w / 2, this.route.h - 30, 17);
                    graphics.drawString("In The Muck!", this.route.w / 2, this.route.h - 15, 17);
                }
                else if (this.route.which == 2) {
                    graphics.drawString("Blown To Smithereens!", this.route.w / 2, this.route.h - 15, 17);
                }
                else if (this.route.which == 3) {
                    graphics.drawString("Blown Out Of Existence!", this.route.w / 2, this.route.h - 15, 17);
                }
            }
            else if (this.route.bang == 0 && this.route.level == 3) {
                // Recomputed on every paint. m and s were already set by GameCanvas from the same
                // sum.
                this.route.finalz = this.route.s1 + this.route.s2 + this.route.s3;
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Mission Time " + this.route.m + " :" + this.route.s + " Minutes", this.route.w / 2, this.route.h - 30, 17);
                // Stars go by whole minutes only: 5 or less earns 5, 6 to 10 earns 4, 11 to 15
                // earns 3, 16 to 20 earns 2, and above that 1. So 5:59 still earns 5 stars.
                if (this.route.m <= 5) {
                    graphics.drawString("You've Received 5 Star Award", this.route.w / 2, this.route.h - 15, 17);
                }
                else if (this.route.m > 5 && this.route.m <= 10) {
                    graphics.drawString("You've Received 4 Star Award", this.route.w / 2, this.route.h - 15, 17);
                }
                else if (this.route.m > 10 && this.route.m <= 15) {
                    graphics.drawString("You've Received 3 Star Award", this.route.w / 2, this.route.h - 15, 17);
                }
                else if (this.route.m > 15 && this.route.m <= 20) {
                    graphics.drawString("You've Received 2 Star Award", this.route.w / 2, this.route.h - 15, 17);
                }
                else {
                    graphics.drawString("You've Received 1 Star Award", this.route.w / 2, this.route.h - 15, 17);
                }
                this.route.fsc = this.route.HighScoreDisplayDB();
                // the stored record is the shortest mission time; 0 means none yet
                if ((this.route.fsc == 0 || this.route.finalz < this.route.fsc) && this.route.highscorecheck) {
                    // Clearing highscorecheck stops later repaints from writing again; PlayAgain
                    // sets it back for the next run.
                    this.route.HighScore(this.route.finalz);
                    this.route.highscorecheck = false;
                }
            }
        }
        
        /**
         * FIRE or key -6 returns to the menu page. gameend is 1, so starting play from there runs
         * PlayAgain.
         */
        public void keyPressed(final int keyCode) {
            switch (this.getGameAction(keyCode)) {
                case FIRE: {
                    this.route.screen = 2;
                    this.route.display.setCurrent(this.route.intro);
                    break;
                }
                default: {
                    if (keyCode == -6) {
                        this.route.screen = 2;
                        this.route.display.setCurrent(this.route.intro);
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * The timer task. Each tick advances exactly one canvas: the game canvas while screen is 10,
     * the menu canvas otherwise, so play freezes whenever the menu is up.
     */
    static class FieldMover extends TimerTask
    {
        private final EscapeRoute route;
        
         FieldMover(final EscapeRoute route) {
            this.route = route;
        }
        
         public void run() {
            if (this.route.screen == 10) {
                this.route.gameCanvas.scroll();
            }
            else {
                this.route.intro.scroll1();
            }
        }
    }
    
    /**
     * Menu canvas covering loading, splash, menu and info pages, exit and the hand-off to play.
     * scroll1 turns the key flags into page and selection changes once per tick, and paint draws
     * whatever screen then says.
     */
    public static class Intro extends FullCanvas
    {
        private final EscapeRoute route;
        
        public Intro(final EscapeRoute route) {
            this.route = route;
        }
        
        public void paint(final Graphics graphics) {
            DirectUtils.getDirectGraphics(graphics);
            // count grows on each paint and drives the loading bar.
            ++this.route.count;
            if (this.route.screen == 0) {
                graphics.drawImage(this.route.loading, 0, 0, 20);
                graphics.setColor(255, 0, 0);
                // The bar is 105 px wide and its filled part grows 5 px per paint. It is full at
                // count 21 (21 × 5 = 105), the same paint that moves on to the splash.
                graphics.fillRect(39, 194, 105, 8);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(39, 194, this.route.count * 5, 8);
                if (this.route.count > 20) {
                    this.route.screen = 1;
                    this.route.count = 0;
                    this.route.readyCount = 0;
      if (this.route.sound == 0) 
      {
        try 
        {
        // The intro tone plays once, when the splash appears.
        this.route.sound1.play(2);
        } catch (Exception se) { }
         
           } 
           
                }
            }
            else if (this.route.screen == 1) {
                // The loading image is released once past screen 0, so screen 0 must not be shown
                // again until a resume's startApp loads it anew.
                this.route.loading = null;
                graphics.drawImage(this.route.imgintro, 0, 0, 20);
                graphics.setColor(0, 0, 0);
                graphics.fillRect(39, 194, 105, 8);
                graphics.setColor(255, 255, 255);
                // The joystick picture blinks. After the first pass introcnt runs 3 to 11 and
                // wraps to 2, and the picture is hidden at 5 and 10.
                ++this.route.introcnt;
                if (this.route.introcnt % 5 != 0) {
                    graphics.drawImage(this.route.imgjoy, 39, 194, 20);
                }
                if (this.route.introcnt > 10) {
                    this.route.introcnt = 2;
                }
                // Kept at 5 on every splash paint, so any FIRE moves on to the menu.
                this.route.readyCount = 5;
            }
            else if (this.route.screen == 2) {
                // The splash is reached only from the loading screen, which follows startApp, and
                // startApp reloads this image, so it can be released here.
                this.route.imgjoy = null;
                graphics.drawImage(this.route.imgmenu, 0, 0, 20);
                graphics.setColor(13369344);
                ++this.route.pct;
                graphics.setColor(16776960);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // The first item reads Continue2play while game is 1, Play Again after a game has
                // ended, and Start2Play otherwise. Each item is drawn in one colour when selected
                // and another when not.
                if (this.route.gameend == 1) {
                    if (this.route.game == 1) {
                        if (this.route.selectno == 1) {
                            graphics.setColor(16711680);
                            graphics.drawString("Continue2play", 63, 32, 20);
                        }
                        else {
                            graphics.setColor(16777215);
                            graphics.drawString("Continue2play", 63, 32, 20);
                        }
                    }
                    else if (this.route.selectno == 1) {
                        graphics.setColor(16711680);
                        graphics.drawString("Play Again", 63, 32, 20);
                    }
                    else {
                        graphics.setColor(16777215);
                        graphics.drawString("Play Again", 63, 32, 20);
                    }
                }
                if (this.route.gameend != 1) {
                    if (this.route.game == 1) {
                        if (this.route.selectno == 1) {
                            graphics.setColor(16711680);
                            graphics.drawString("Continue2play", 63, 32, 20);
                        }
                        else {
                            graphics.setColor(16777215);
                            graphics.drawString("Continue2play", 63, 32, 20);
                        }
                    }
                    else if (this.route.selectno == 1) {
                        graphics.setColor(16711680);
                        graphics.drawString("Start2Play", 63, 32, 20);
                    }
                    else {
                        graphics.setColor(16777215);
                        graphics.drawString("Start2Play", 63, 32, 20);
                    }
                }
                // Items sit at y 32 to 152 in 20 px steps, in selectno order 1 to 7.
                if (this.route.selectno == 2) {
                    graphics.setColor(16711680);
                    graphics.drawString("Game2play", 63, 52, 20);
                }
                else {
                    graphics.setColor(16777215);
                    graphics.drawString("Game2play", 63, 52, 20);
                }
                if (this.route.selectno == 3) {
                    graphics.setColor(16711680);
                    graphics.drawString("How2play", 63, 72, 20);
                }
                else {
                    graphics.setColor(16777215);
                    graphics.drawString("How2play", 63, 72, 20);
                }
                if (this.route.sound == 0) {
                    if (this.route.selectno == 4) {
                        graphics.setColor(16711680);
                        graphics.drawString("Sound(on)", 63, 92, 20);
                    }
                    else {
                        graphics.setColor(16777215);
                        graphics.drawString("Sound(on)", 63, 92, 20);
                    }
                }
                else if (this.route.selectno == 4) {
                    graphics.setColor(16711680);
                    graphics.drawString("Sound(off)", 63, 92, 20);
                }
                else {
                    graphics.setColor(16777215);
                    graphics.drawString("Sound(off)", 63, 92, 20);
                }
                if (this.route.selectno == 5) {
                    graphics.setColor(16711680);
                    graphics.drawString("Top Score", 63, 112, 20);
                }
                else {
                    graphics.setColor(16777215);
                    graphics.drawString("Top Score", 63, 112, 20);
                }
                if (this.route.selectno == 6) {
                    graphics.setColor(16711680);
                    graphics.drawString("About", 63, 132, 20);
                }
                else {
                    graphics.setColor(16777215);
                    graphics.drawString("About", 63, 132, 20);
                }
                if (this.route.selectno == 7) {
                    graphics.setColor(16711680);
                    graphics.drawString("Exit", 63, 152, 20);
                }
                else {
                    graphics.setColor(16777215);
                    graphics.drawString("Exit", 63, 152, 20);
                }

            }
            else if (this.route.screen == 3) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.route.w, this.route.h);
                graphics.drawImage(this.route.imgmenu, 0, 0, 20);
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Game2play ", this.route.w / 2, 25, 17);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Drive your jeep into enemy", 2, 40, 20);
                graphics.drawString("territory and save the", 2, 55, 20);
                graphics.drawString("hapless POWs. Only a passing", 2, 70, 20);
                graphics.drawString("chopper can rescue you if", 2, 85, 20);
                graphics.drawString("time it right. Stop on the", 2, 100, 20);
                graphics.drawString("ramp when you see it and at", 2, 115, 20);
                graphics.drawString("right time, you'll be blown", 2, 130, 20);
                graphics.drawString("straight upto the chopper or", 2, 145, 20);
                graphics.drawString("missiles will smash you to", 2, 160, 20);
                graphics.drawString("smithereens.", 2, 175, 20);
            }
            else if (this.route.screen == 4) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.route.w, this.route.h);
                graphics.drawImage(this.route.imgmenu, 0, 0, 20);
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("How2play ", this.route.w / 2, 25, 17);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Reverse: LEFT", 2, 40, 20);
                graphics.drawString("Break: FIRE", 2, 55, 20);
                graphics.drawString("Move Ahead: RIGHT", 2, 70, 20);
                graphics.drawString("Stop next to the POW to", 2, 85, 20);
                graphics.drawString("rescue him. Only stand on the", 2, 100, 20);
                graphics.drawString("middle of the ramp when the", 2, 115, 20);
                graphics.drawString("the chopper is above you and", 2, 130, 20);
              
                graphics.drawString("you'll get hooked to it.", 2, 145, 20);
               
                graphics.drawString("Rescue 5 POW in 1st Level,", 2, 160, 20);
                graphics.drawString("10 in 2nd and 15 in 3rd to", 2, 175, 20);
                graphics.drawString("complete the game.", 2, 190, 20);
            }
            else if (this.route.screen == 5) {
                graphics.drawImage(this.route.imgmenu, 0, 0, 20);
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // Each call reads the store again. The time shows as minutes and unpadded seconds,
                // for example 425 s as "7 :5".
                if (this.route.HighScoreDisplayDB() > 0) {
                    graphics.drawString("Minimum Time Taken", this.getWidth() / 2, this.getHeight() / 2, 17);
                    graphics.drawString("To Complete The Mission:", this.getWidth() / 2, this.getHeight() / 2 + 15, 17);
                    graphics.drawString(this.route.HighScoreDisplayDB() / 60 + " :" + this.route.HighScoreDisplayDB() % 60 + " Minutes", this.getWidth() / 2, this.getHeight() / 2 + 30, 17);
                }
                else {
                    graphics.drawString("You've Not Completed", this.getWidth() / 2, 80, 17);
                    graphics.drawString("The Final Level.", this.getWidth() / 2, 100, 17);
                    graphics.drawString("Complete All The 3 Levels", this.getWidth() / 2, 120, 17);
                    graphics.drawString("In Minimum Time.", this.getWidth() / 2, 140, 17);
                }
            }
            
          

            else if (this.route.screen == 6) {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, this.route.w, this.route.h);
                graphics.drawImage(this.route.imgmenu, 0, 0, 20);
                graphics.setColor(16777215);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("About", this.route.w / 2, 40, 17);
               graphics.drawString("Copyright \u00a9 Example Games Ltd. ", 1, 60, 20);
               graphics.drawString("For any enquiries, send an", 1, 75, 20);
               graphics.drawString("email to", 1, 90, 20);
                graphics.drawString("support@games.example", 1, 105, 20);
                graphics.drawString("Visit us at", 1, 120, 20);
                graphics.drawString("www.games.example", 1, 135, 20);
            }
            else if (this.route.screen == 7) {
                // scroll1 sets screen 7 when Exit is chosen, and the next paint ends the MIDlet.
                this.route.destroyApp(false);
              this.route.notifyDestroyed();
            }
            else if (this.route.screen == 10) {
                // Play begins and imgintro is released. After a finished game (gameend 1),
                // PlayAgain resets everything. Otherwise play resumes where it stood, as after key
                // -6, and a first start uses the state set by startApp. Ticks already go to the
                // game canvas because screen is 10.
                this.route.imgintro = null;
                if (this.route.gameend == 1) {
                    this.route.gameend = 0;
                    this.route.PlayAgain();

                }
                this.route.display.setCurrent(this.route.gameCanvas);
            }
        }
        
        /**
         * Consumes the key flags once per tick. UP and DOWN move the selection with wrap-around
         * between 1 and 7, and both in one tick cancel out. FIRE opens the selected page; selectno
         * is unchanged on an info page, so FIRE there leads back to the menu. Sound toggles in
         * place.
         */
        public void scroll1() {
            if (this.route.up == 1 && this.route.screen == 2 && this.route.selectno > 1) {
                --this.route.selectno;
                this.route.up = 0;
                this.route.selecty = this.route.selecty - 12;
            }
            else if (this.route.up == 1 && this.route.screen == 2 && this.route.selectno == 1) {
                this.route.selectno = 7;
                this.route.up = 0;
                this.route.selecty = 85;
            }
            if (this.route.down == 1 && this.route.screen == 2 && this.route.selectno < 7) {
                ++this.route.selectno;
                this.route.down = 0;
                this.route.selecty += 12;
            }
            else if (this.route.down == 1 && this.route.screen == 2 && this.route.selectno == 7) {
                this.route.selectno = 1;
                this.route.down = 0;
                this.route.selecty = 25;
            }
            // Checked first, so on the splash any FIRE goes to the menu. Clearing readyCount lets
            // later FIREs on the menu reach the item branches.
            if (this.route.fire == 1 && this.route.readyCount == 5) {
                this.route.screen = 2;
                this.route.readyCount = 0;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 1) {
                this.route.screen = 10;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 2) {
                this.route.screen = 3;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 3 && this.route.selectno == 2) {
                this.route.screen = 2;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 3) {
                this.route.screen = 4;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 4 && this.route.selectno == 3) {
                this.route.screen = 2;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 4 && this.route.sound == 0) {
                this.route.sound = 1;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 4 && this.route.sound == 1) {
                this.route.sound = 0;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 5) {
                this.route.screen = 5;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 5 && this.route.selectno == 5) {
                this.route.screen = 2;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 6) {
                this.route.screen = 6;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 6 && this.route.selectno == 6) {
                this.route.screen = 2;
                this.route.fire = 0;
            }
            else if (this.route.fire == 1 && this.route.screen == 2 && this.route.selectno == 7) {
                // fire is left set here; the repaint below runs paint at screen 7, which ends the
                // MIDlet.
                this.route.screen = 7;
            }
            // Repainting on every tick keeps the loading bar and the splash blink moving.
            this.repaint();
        }
        
        /**
         * Only raises flags, and only when they are clear, so extra presses before the next tick
         * are dropped. Key -6 counts as FIRE here.
         */
        public void keyPressed(final int keyCode) {
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    if (this.route.up == 0) {
                        this.route.up = 1;
                        break;
                    }
                    break;
                }
                case DOWN: {
                    if (this.route.down == 0) {
                        this.route.down = 1;
                        break;
                    }
                    break;
                }
                case FIRE: {
                    if (this.route.fire == 0) {
                        this.route.fire = 1;
                        break;
                    }
                    break;
                }
                default: {
                    if (keyCode == -6 && this.route.fire == 0) {
                        this.route.fire = 1;
                        break;
                    }
                    break;
                }
            }
        }
    }
}
