/*
 * Reads a raw resource, decodes it as BIG5, and splits it into one-character strings. read_UTF_int
 * parses every character other than a comma as a single-digit int, so "1,2,3" gives {1,2,3} and
 * "12" gives {1,2}.
 */
package alriza.main.Cynos;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class Text {
    public Text(){

    }
    public String[] read_UTF(Context c,  int file, int ID_value) {
        String[] res_All=null;
        try {
            InputStream in = c.getResources().openRawResource(file );
            // available() is taken as the full resource length for a single read.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);

            String res = EncodingUtils.getString(buffer, "BIG5");
            res_All = new String[res.length()];
            for(int i = 0;i<res_All.length ;i++){
                // Each element is one char, so the endsWith(",") checks below are true only for a
                // comma.
                res_All[i] = res.substring(i, i+1);
            }

            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // res_All stays null if an exception is thrown before it is assigned.
        return res_All;
    }

    public int[] read_UTF_int(Context c,  int file, int ID_value){
        String[] k=read_UTF(c,file,ID_value);
        int size = 0;
        Log.e("","1");
        for (int i = 0; i < k.length; i++) {
            if (!k[i].endsWith(",")) {
                size++;
            }
        }
        Log.e("","2"+size);
        int[] num=new int[size];
        for (int i = 0,si=0; i < k.length; i++) {
            if (!k[i].endsWith(",")) {
                // parseInt throws on any character that is not a digit or a comma, such as a space
                // or a line break.
                num[si]=Integer.parseInt(k[i]);
                si++;
            }
            }


        return num;
    }

}
