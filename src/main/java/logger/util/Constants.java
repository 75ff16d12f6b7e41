package logger.util;

public class Constants {

    /**
     * The server's base address, under which the PHP endpoints lie. It is the stand-in server on
     * this machine (stubs/server).
     */
    public static final String BASE_URL = "http://localhost:8765/";
}
