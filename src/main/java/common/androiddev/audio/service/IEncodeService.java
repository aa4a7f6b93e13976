/*
 * Remote interface of the encode service, implemented by EncodeServiceBinder. Clients start or
 * stop decoding, playback and encoding, set and clear A-B repeat points, change the vocal mode,
 * and query the state and the current file.
 */
package common.androiddev.audio.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface IEncodeService extends IInterface {
	/**
	 * Callers pass the numerator before the denominator; the binder hands them to the service with
	 * the denominator first.
	 */
	void startEncode(String inputPath, String outputPath, int format, int tempoNumerator, int tempoDenominator, int quality, boolean play) throws RemoteException;
	void stopEncode(boolean notify) throws RemoteException;
	boolean setRepeatA() throws RemoteException;
	boolean setRepeatB() throws RemoteException;
	void clearRepeat() throws RemoteException;
	void clearRepeatA() throws RemoteException;
	void clearRepeatB() throws RemoteException;
	boolean toggleRepeat() throws RemoteException;
	void bookmark() throws RemoteException;
	String[] isEncoding() throws RemoteException;
	void setVocalTuneMode(int mode) throws RemoteException;
	void pause() throws RemoteException;
	boolean setRepeatAinSec(int time) throws RemoteException;
	boolean setRepeatBinSec(int time) throws RemoteException;
	int getState() throws RemoteException;
	void releaseService() throws RemoteException;
	String getNowFile() throws RemoteException;
}
