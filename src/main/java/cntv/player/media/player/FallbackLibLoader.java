/*
 * Loads a native library by name via System.loadLibrary, swallowing link, missing-method and
 * security errors so the caller continues unaffected.
 */
package cntv.player.media.player;

final class FallbackLibLoader implements KooMediaPlayer.KooLibLoader
{
    @Override
    public void loadLibrary(String libName) {
    	
    	 try {
         	System.loadLibrary(libName);
         } catch (NoSuchMethodError | UnsatisfiedLinkError | SecurityException e) {
         	// 加载失败时忽略
				
			}
    	
    }
}
