/*
 * Keeps one shared instance that builds the stage logic, menu and score board on a renderer and
 * lets other classes reach them through getInstance. init must run before getInstance returns
 * anything but null, and destroy clears the instance so the next init builds a fresh one. Integer
 * event codes are routed to the stage controller or the score board. An update callback on the
 * renderer's UI group watches applesHit and prompts for a rating once.
 */
package com.solbelor.appleshooter.core;

import com.solbelor.appleshooter.AppleShooterActivity;
import com.solbelor.appleshooter.tvad.TvAdManager;
import com.solbelor.appleshooter.screen.ScoreBoard;
import com.solbelor.appleshooter.screen.SoundManager;
import com.solbelor.appleshooter.screen.StageController;
import com.solbelor.glengine3d.callback.Updatable;
import com.solbelor.glengine3d.callback.task.Condition;
import com.solbelor.glengine3d.camera.Camera2D;
import com.solbelor.glengine3d.scene.Scene2D;
import com.solbelor.glengine3d.scenegraph.Group;

public final class GameManager
{
    /**
     * Null before the first init and after destroy.
     */
    private static GameManager instance;
    private AppleShooterActivity activity;
    private boolean ratePrompted = false;
    private Scene2D renderer;
    private Camera2D camera;
    private Group updateHub;
    private SoundManager menu;
    public final StageController gameLogic;
    private ScoreBoard scoreBoard;

    /**
     * Must be called before the back key or the rate prompt can fire, since both callbacks use
     * activity.
     */
    public final void attachActivity(AppleShooterActivity activity)
    {
        this.activity = activity;
        TvAdManager.setup(renderer, this.activity);
        TvAdManager.hide();
    }

    public final void showMenu()
    {
        menu.show();
    }

    /**
     * Codes other than 20–22 are ignored; value is read only by code 21.
     */
    public final void dispatchLogicEvent(int event, int value)
    {
        switch (event)
        {
            case 20:
                gameLogic.show();
                break;

            case 21:
                gameLogic.changeLevel(value);
                break;

            case 22:
                gameLogic.pause();
                break;
            default:
                break;
        }
    }

    public final void dispatchViewEvent(int event, int value)
    {
        switch (event)
        {
            // value is passed straight to setState; AppleTreeScene sends -1 here when a hit
            // sequence ends.
            case 30:
                scoreBoard.setState(value);
                break;

            case 31:
                scoreBoard.hide();
                break;

            default:
                break;
        }

    }

    public static GameManager getInstance()
    {
        return instance;
    }

    /**
     * Later calls return the existing instance and ignore the renderer passed in.
     */
    public static GameManager init(Scene2D renderer)
    {
        if (instance == null)
            return instance = new GameManager(renderer);
        else
            return instance;
    }

    public static void destroy()
    {
        instance = null;
    }

    public final AppleShooterActivity getActivity()
    {
        return activity;
    }

    private GameManager(Scene2D renderer)
    {
        this.renderer = renderer;
        camera = renderer.getCamera();
        updateHub = renderer.getUi();
        menu = new SoundManager(camera);
        gameLogic = new StageController(updateHub, camera);
        scoreBoard = new ScoreBoard(camera);
        updateHub.setBackListener(new Condition()
        {
            @Override
            public final boolean check()
            {
                activity.showExitAd();
                return true;
            }
        });
        updateHub.setCallback(new Updatable()
        {
            @Override
            public final void update()
            {
                // ratePrompted makes this fire once; the test is equality with 6, so it fires on
                // an update where the count reads exactly 6.
                if (!ratePrompted)
                {
                    if (gameLogic.applesHit == 6)
                    {
                        activity.promptRate();
                        ratePrompted = true;
                    }
                }
            }
        });
    }
}
