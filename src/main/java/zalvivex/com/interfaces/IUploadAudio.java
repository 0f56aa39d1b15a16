/*
 * Callback that receives a single path string as its result.
 */
package zalvivex.com.interfaces;

public interface IUploadAudio {
    void result(String path);
}
