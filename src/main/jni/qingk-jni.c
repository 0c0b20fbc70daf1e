/*
 * qingk-jni: the native library that AppContext's static block loads with
 * System.loadLibrary("qingk-jni"). Nothing in the app calls stringFromJNI, so the
 * library holds nothing beyond what loading needs.
 */
