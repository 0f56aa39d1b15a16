/*
 * Plays one audio path at a time through a single MediaPlayer. startPlay either resumes a paused
 * clip or resets the player, sets the source, prepares it asynchronously and starts playback in
 * onPrepared. pause and stopPlay keep the isPause and isStop flags in step, and clear stops and
 * releases the player. After clear, only getMediaPlayer makes a new player; the other calls still
 * see null.
 */
package zalvivex.com.common.utils;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

public class SoundMediaPlayer {
  private String path = "";
  private MediaPlayer mediaPlayer;
  private boolean isPause;
  private boolean isStop;
  private OnPreparedListener onPreparedListener;

  public SoundMediaPlayer() {
    mediaPlayer = getMediaPlayer();
  }

  /**
   * Creates the player lazily, with looping off. This is also the only way to get a new player
   * after clear.
   */
  public MediaPlayer getMediaPlayer() {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setLooping(false);
    }
    return mediaPlayer;
  }

  /**
   * 判断是否在播放
   */
  public boolean isPlaying() {
    if (mediaPlayer != null) {
      return mediaPlayer.isPlaying();
    }
    return false;
  }

  public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    mediaPlayer.setOnErrorListener(listener);
  }

  public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
    mediaPlayer.setOnCompletionListener(listener);
  }

  /**
   * 开始播放
   */
  public void startPlay(final String path) {
    // Does nothing while a clip is playing, even if a different path is passed.
    if (!mediaPlayer.isPlaying()) {
      try {
        // Unless paused, the player goes back to idle first: after stopPlay, or after a clip that
        // finished on its own, it takes no new source otherwise.
        if (!isPause) {
          mediaPlayer.reset();
        }

        // Resuming ignores the path argument and continues the paused clip.
        if (isPause == true) {
          mediaPlayer.start();
          return;
        }
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
          @Override
          public void onPrepared(MediaPlayer mp) {
            // The state flags and the stored path change only once the source is prepared and
            // playback has begun.
            mediaPlayer.start();
            isStop = false;
            isPause = false;
            SoundMediaPlayer.this.path = path;
            if (onPreparedListener != null) {
              onPreparedListener.onPrepared(mp);
            }

          }
        });
      } catch (Exception e1) {
        // A bad path or a call in the wrong player state is printed and swallowed, which leaves
        // the player reset and silent.
        e1.printStackTrace();
      }
    }
  }

  public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
    this.onPreparedListener = onPreparedListener;
  }

  /**
   * 结束播放
   */
  public void stopPlay() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      isPause = false;
      isStop = true;
      this.path = "";
    }
  }

  /**
   * 暂停播放
   */
  public void pause() {
    // Only marks isPause when something was actually playing, so the next startPlay resumes only
    // after a real pause.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      isPause = true;
      isStop = false;
    }
  }

  /**
   * 释放资源
   */
  public void clear() {
    if (mediaPlayer != null) {
      // Stops first so the flags and path are cleared before the player is released.
      stopPlay();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

}
