package zalvivex.com.common.utils;

public class Constants {

    /**
     * Callers match this exact text, including the two slashes.
     */
    public static final String COPY_PREFIX = "copy://";
    public static final String URL = "url";

}
