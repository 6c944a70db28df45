/*
 * Shows a full-screen offer for one game, using scene2d buttons on a stretched 480x800 stage.
 * Entering the state marks the game as asked, so the offer is not repeated. "Play !" opens the
 * store page and sets popOnResume, so the next resumeState closes this state. "Later" and the back
 * key call askLater and pop, and "No" only pops. FillGrid gets only Play and Later, while
 * LinkyDots also gets No. Ads are hidden on activation and shown again by this class's popState
 * override.
 */
package com.welsanix.swappy10.installer;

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
import com.welsanix.swappy10.application.Application;
import com.welsanix.swappy10.application.State;
import com.welsanix.swappy10.installer.actor.InstallerScreen;
import com.welsanix.swappy10.menu.actor.Background;
import com.welsanix.swappy10.scene2d.DffTextButton;

public class InstallerState extends State {

  private final Stage stage;
  private final Background background;
  private final InstallerScreen screen;
  private final Installer.Game gameToInstall;
  private final ClickListener clickListener;
  private final DffTextButton returnButton;
  private final DffTextButton installButton;
  private final DffTextButton askLaterButton;
  private boolean popOnResume;
  private boolean betweenLevels;


  public InstallerState(Application application, Installer.Game gameToInstall) {
    super(application);

    this.gameToInstall = gameToInstall;

    // The virtual 480x800 area is stretched to the screen, so every size and bound below is in
    // these units whatever the aspect ratio.
    stage = new Stage(new ScalingViewport(Scaling.stretch, 480, 800));
    clickListener = createClickListener();
    background = new Background(getAssetManager());
    screen = new InstallerScreen(gameToInstall, getAssetManager(), getApplication().getShaders());

    Skin uiSkin = getAssetManager().getUiSkin();
    returnButton = new DffTextButton("No", uiSkin.get(DffTextButton.DffTextButtonStyle.class), getApplication().getShaders());
    installButton = new DffTextButton("Play !", uiSkin.get(DffTextButton.DffTextButtonStyle.class), getApplication().getShaders());
    askLaterButton = new DffTextButton("Later", uiSkin.get(DffTextButton.DffTextButtonStyle.class), getApplication().getShaders());

    // Runs last because it places the buttons made above and attaches the shared listener to them.
    setupStage();
  }

  public void setupStage() {
    final Table table = new Table();
    // Content is centred horizontally and starts at the table's top edge, below a 20-unit top pad.
    table.padLeft(8).padRight(8).padTop(20).padBottom(8).center().top();

    if (gameToInstall == Installer.Game.FillGrid) {
      // The table covers the bottom 380 units of the 800-high stage, since scene2d's y runs up
      // from the bottom. Each button is 420 wide, inside 480 minus 8 units of side padding on each
      // side.
      table.setBounds(0, 0, 480, 380);
      table.add(installButton).padBottom(12).fillX().width(420).height(60);
      table.row();
      // expandY on the last row takes the leftover height, and top() keeps that button directly
      // under the one above.
      table.add(askLaterButton).expandY().top().fillX().width(420).height(60);
      table.row();
    } else {
      table.setBounds(0, 0, 480, 380);
      table.add(installButton).padBottom(12).fillX().width(420).height(60);
      table.row();
      table.add(askLaterButton).padBottom(12).fillX().width(420).height(60);
      table.row();
      table.add(returnButton).expandY().top().fillX().width(420).height(60);
      table.row();
    }

    // Order of adding is order of drawing: background first, then the offer screen, then the
    // buttons on top.
    stage.addActor(background);
    stage.addActor(screen);
    stage.addActor(table);

    // One listener serves all three buttons and tells them apart by the actor it is attached to.
    returnButton.addListener(clickListener);
    installButton.addListener(clickListener);
    askLaterButton.addListener(clickListener);
  }

  @Override
  public void initializeState() {
    // remember that we asked for install!
    getApplication().getInstaller().askedForInstall(gameToInstall);

    // Cleared so that only a Play tap during this visit makes resumeState pop.
    popOnResume = false;
  }

  @Override
  public void activateState() {
    // The stage gets input only once it is registered here, and ads stay hidden until popState
    // shows them.
    getApplication().addInputProcessor(stage);
    getApplication().getAdsManager().hide();
  }

  @Override
  public boolean keyDown(int keycode) {

    // Back is handled like "Later": the game is passed to askLater and the state pops.
    if (keycode == Input.Keys.BACK) {
      getApplication().getInstaller().askLater(gameToInstall);
      popState();
      return true;
    }
    // Any other key falls through to the base State handling.
    return super.keyDown(keycode);
  }

  @Override
  public void updateState(float delta) {
    stage.act(delta);
  }

  @Override
  public void renderState(float delta) {
    // Clears the color buffer only, then draws background, screen and buttons in stage order.
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.draw();
  }

  private ClickListener createClickListener() {
    return new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // getListenerActor returns the button the listener is attached to, not a child actor that
        // was hit.
        final Actor actor = event.getListenerActor();

        // The checks are separate ifs, but only one can match because the actor equals only one
        // button.
        if (actor == returnButton) {
          popState();
        }

        if (actor == installButton) {
          if (gameToInstall == Installer.Game.LinkyDots) {
            getApplication().getNativeUi().openGooglePlay("com.welsanix.linkydots");
          }
          if (gameToInstall == Installer.Game.FillGrid) {
            getApplication().getNativeUi().openGooglePlay("com.welsanix.fillgrid");
          }
          // The state stays open while the store page is shown, and the flag makes the next
          // resumeState pop it.
          popOnResume = true;
        }

        if (actor == askLaterButton) {
          getApplication().getInstaller().askLater(gameToInstall);
          popState();
        }
      }

    };
  }

  /**
   * Builds a name from the game and the between-levels flag: FillGrid shown between levels gives
   * "installer_fillgrid_bl". If gameToInstall matches neither game, the result is "" or "_bl".
   */
  private String getEventName() {
    String str = "";

    if (gameToInstall == Installer.Game.LinkyDots) {
      str = "installer_linkydots";
    }

    if (gameToInstall == Installer.Game.FillGrid) {
      str = "installer_fillgrid";
    }

    if (betweenLevels) {
      str += "_bl";
    }

    return str;
  }

  @Override
  public void resumeState() {
    // Pops only after Play was tapped during this visit, and through popState, which shows ads
    // again.
    if (popOnResume) {
      popState();
    }
  }

  @Override
  public void popState() {
    // Ads are shown before delegating, so every pop through this class undoes the hide done in
    // activateState.
    getApplication().getAdsManager().show();
    super.popState();
  }

  public void setBetweenLevels(boolean betweenLevels) {
    // Affects only the name built by getEventName.
    this.betweenLevels = betweenLevels;
  }

  @Override
  public void dispose() {
    stage.dispose();
  }

}
