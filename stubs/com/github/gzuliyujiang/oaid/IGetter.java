// Stand-in for the OAID library's IGetter (the library is not served by any registry here).
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
