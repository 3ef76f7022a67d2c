/*
 * Loads key/value pairs from an asset file into one static Properties table and reads them back as
 * strings. getPropertiesIns must run before getStringValue. Loading several assets merges them,
 * and later files overwrite equal keys.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesTools {
    static Properties properties = new Properties();
    public static void getPropertiesIns(Context context, String assetsName){
        // A null context leaves the table unchanged; a missing asset or read error is printed and
        // swallowed.
        if(context==null){
            return;
        }
        try (InputStream inputStream = context.getAssets().open(assetsName)) {
            properties.load(inputStream);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A missing key raises a checked Exception through sneakyThrow, so it propagates without a
     * throws clause.
     */
    public static String getStringValue(String key){
        try{
            if(properties==null
                    ||!properties.containsKey(key)){
                throw new Exception("Can`t get specified key");
            }
            Object value = properties.get(key);
            return value.toString();
        }catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }
}
