/*
 * Stream helpers plus a chooser for the product type. They copy bytes between streams, read a
 * whole stream into one string, and map an asset type and a view type to "inapp" or "subs".
 */
package com.fenrivex.showcase.android.imageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class Utils {
    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and any
     * exception ends the copy without reaching the caller.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }

    /**
     * A null stream yields "". readLine drops line terminators, so "a\nb" becomes "ab". The
     * platform default charset is used, and the input is closed even when reading fails.
     */
    public static String streamToString(InputStream in) throws IOException {
        String result = "";
        if (in != null) {
            StringBuilder out = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line);
                }
                reader.close();
            } finally {
                in.close();
            }

            result = out.toString();
        }

        return result;
    }

    public static String getProductType(String assetType, String viewType) {
        String productType;
        // A non-null view type forces "inapp", unless the asset is sold by subscription.
        if ((assetType != null && assetType.equals("purchase")) || (viewType != null && !"subscriptions".equals(assetType))) {
            productType = "inapp";
        }
        else {
            productType = "subs";
        }
        return productType;
    }
}
