// Stand-in for Baidu Navigation SDK's BNaviEngineManager: holds the engine-start listener type.
package com.baidu.navisdk;

public class BNaviEngineManager {
    public interface NaviEngineInitListener {
        void engineInitSuccess();

        void engineInitStart();

        void engineInitFail();
    }
}
