/*
 * Loads a native library by name, ignoring link, missing-method and security errors so a failed
 * load never throws.
 */
package cntv.player.media.player;

final class DefaultLibLoader implements KooMediaPlayer.KooLibLoader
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
