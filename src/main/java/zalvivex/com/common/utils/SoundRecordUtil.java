package zalvivex.com.common.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

import zalvivex.com.common.CommonApp;

public class SoundRecordUtil {
  private MediaRecorder mMediaRecorder;

  private File filePath;

  private String fileName;

  private boolean isStarting;

  /**
   * 录音完毕，获取录音文件
   */
  public File getSoundFile() {
    if(filePath != null && filePath.exists()) {

      return filePath;
    }
    return null;
  }

  /**
   * 删除语音文件
   */
  public void deleteSound() {
    filePath = null;
  }

  /**
   * 启动录音
   */
  public void startRecord() {
    if(isStarting) {
      return;
    }
    if(mMediaRecorder == null) {
      mMediaRecorder = new MediaRecorder();
    }
    try {
      mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      // Every recording writes to the same file, so it overwrites the previous one.
      fileName = "room_sound.mp3";
      File rootFile = new File(CommonApp.sInstance.getFilesDir() + File.separator + "room_sound");
      if (!rootFile.exists()) {
        rootFile.mkdirs();
      }
      filePath = new File(rootFile, fileName);
      mMediaRecorder.setOutputFile(filePath.getPath());
      mMediaRecorder.prepare();
      mMediaRecorder.start();
      // Set only after start() succeeds. A failure leaves the flag false, no file, and releases
      // the recorder, so the next start begins with a new one.
      isStarting = true;
    }
    catch(RuntimeException | IOException e) {
      e.printStackTrace();
      filePath = null;
      mMediaRecorder.release();
      mMediaRecorder = null;
    }
  }

  public void endRecord() {
    if(mMediaRecorder != null) {
      try {
        mMediaRecorder.stop();
      } catch (RuntimeException e) {
        // Stopped before any sound was written: the file holds no recording.
        filePath = null;
      }
      mMediaRecorder.release();
      mMediaRecorder = null;
    }
    isStarting = false;
  }

  public boolean isStarting(){
    return isStarting;
  }

}
