/*
 * Builds the first screen's stage once, at 480x800, with one shared click listener on all its
 * buttons. The table is laid out again each time the state comes on top. Play and the two promo
 * buttons push a new state, while leaderboards and achievements go to the game service, signing in
 * first when needed. Back pops the menu, and clicks are ignored while a state change is waiting.
 */
package com.welsanix.swappy10.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.welsanix.nebengine.gs.GameService;
import com.welsanix.nebengine.gs.SignListener;
import com.welsanix.swappy10.application.Application;
import com.welsanix.swappy10.application.State;
import com.welsanix.swappy10.game.GameState;
import com.welsanix.swappy10.game.actor.VolumeButton;
import com.welsanix.swappy10.installer.Installer;
import com.welsanix.swappy10.installer.InstallerState;
import com.welsanix.swappy10.menu.actor.Background;
import com.welsanix.swappy10.scene2d.DffTextButton;

/**
 * The first screen: play, the game service's boards, the promoted games and the volume.
 */
public class MenuState extends State {

  private final Stage stage;
  private final Table table = new Table();
  private final ClickListener clickListener;
  private final DffTextButton playButton;
  private final DffTextButton leaderboardsButton;
  private final DffTextButton achievementsButton;
  private final DffTextButton linkyDotsButton;
  private final DffTextButton fillGridButton;

  public MenuState(Application application) {
    super(application);

    // The same fixed 480x800 space as the other screens.
    stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    // Made before the buttons, because createButton adds this one listener to each of them.
    clickListener = createClickListener();

    Skin uiSkin = getAssetManager().getUiSkin();
    playButton = createButton("Play", uiSkin);
    leaderboardsButton = createButton("Leaderboards", uiSkin);
    achievementsButton = createButton("Achievements", uiSkin);
    linkyDotsButton = createButton("Linky Dots", uiSkin);
    fillGridButton = createButton("Fill Grid", uiSkin);
    VolumeButton volumeButton = new VolumeButton(uiSkin, application);
    // An 80x80 square with a 10-pixel margin from the right and bottom edges (390 + 80 = 470).
    volumeButton.setBounds(390, 10, 80, 80);

    // The table spans the whole page and centres its rows.
    table.setBounds(0, 0, 480, 800);
    // Added first, so the background is drawn beneath the table and the volume button.
    stage.addActor(new Background(getAssetManager()));
    stage.addActor(table);
    stage.addActor(volumeButton);
  }

  private DffTextButton createButton(String text, Skin uiSkin) {
    DffTextButton button = new DffTextButton(text, uiSkin.get(DffTextButton.DffTextButtonStyle.class), getApplication().getShaders());
    button.addListener(clickListener);
    return button;
  }

  /**
   * The promo buttons are laid out anew each time the menu comes on top, since the installer's
   * answers change while the program runs.
   */
  @Override
  public void activateState() {
    // Removes the cells from the last activation, so no button is added twice.
    table.clearChildren();
    addButton(playButton);
    addButton(leaderboardsButton);
    addButton(achievementsButton);
    if (getApplication().getInstaller().canShowButtonLinkyDots()) {
      addButton(linkyDotsButton);
    }
    if (getApplication().getInstaller().canShowButtonFillGrid()) {
      addButton(fillGridButton);
    }
    // Added after activate has put the state itself first, so the state's keyDown sees Back before
    // the stage sees any input.
    getApplication().addInputProcessor(stage);
  }

  private void addButton(DffTextButton button) {
    // Each button takes a 320x60 cell with 12 pixels below it, on a row of its own.
    table.add(button).width(320).height(60).padBottom(12);
    table.row();
  }

  @Override
  public boolean keyDown(int keycode) {
    if (keycode == Input.Keys.BACK) {
      // When the menu is the only state, as it is after start-up, this pop ends the program.
      popState();
      return true;
    }
    return super.keyDown(keycode);
  }

  @Override
  public void updateState(float delta) {
    stage.act(delta);
  }

  @Override
  public void renderState(float delta) {
    // Clears the colour buffer, then the stage draws, starting with its full-page background.
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.draw();
  }

  private ClickListener createClickListener() {
    return new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        final Actor actor = event.getListenerActor();
        final GameService gameService = getApplication().getGameService();

        // While a push or pop waits for the next frame, clicks are ignored. A quick second tap
        // therefore cannot replace the change already queued.
        if (isChangingState()) return;

        // Every button shares this listener, so each branch compares the listener's actor, which
        // is the clicked button itself.
        if (actor == playButton) {
          getApplication().pushState(new GameState(getApplication()));
        }
        if (actor == leaderboardsButton) {
          showSignedIn(new Runnable() {
            @Override
            public void run() {
              gameService.showLeaderboards();
            }
          });
        }
        if (actor == achievementsButton) {
          showSignedIn(new Runnable() {
            @Override
            public void run() {
              gameService.showAchievements();
            }
          });
        }
        if (actor == linkyDotsButton) {
          getApplication().pushState(new InstallerState(getApplication(), Installer.Game.LinkyDots));
        }
        if (actor == fillGridButton) {
          getApplication().pushState(new InstallerState(getApplication(), Installer.Game.FillGrid));
        }
      }
    };
  }

  /**
   * Signs in first when signed out, and shows once the sign-in succeeds.
   */
  private void showSignedIn(final Runnable show) {
    GameService gameService = getApplication().getGameService();
    if (gameService.isSigned()) {
      show.run();
      return;
    }
    // A failed sign-in shows nothing. After a success, show runs from the game service's callback
    // instead of from the click.
    gameService.signIn(new SignListener() {
      @Override
      public void onSuccess() {
        show.run();
      }

      @Override
      public void onFail() {
      }
    });
  }
}
