package com.jaltelio.QDReader.component.game;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The calls that the game process (GameBrowserActivity and its plugins) makes into the main
 * process's game download service (GameCommunicateService), over a Binder: Stub is what the service
 * implements and returns from onBind, asInterface gives the caller a proxy that sends each call as a
 * transaction with its arguments in a Parcel. Written in the form of IDownloadGameListener.
 */
public interface IGameCommunicate extends IInterface {

    abstract class Stub extends Binder implements IGameCommunicate {
        private static final String DESCRIPTOR = "com.jaltelio.QDReader.component.game.IGameCommunicate";

        static final int TRANSACTION_launchGame = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isGameSupported = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isGameDownloaded = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isGameReady = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isUpdateAvailable = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_isGameRunning = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_resetGame = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_pauseGame = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_startGame = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_stopGame = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getGameState = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getGameConfig = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_registerDownloadListener = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_unregisterDownloadListener = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getGameVersion = IBinder.FIRST_CALL_TRANSACTION + 14;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCommunicate asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IGameCommunicate) {
                return (IGameCommunicate) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_launchGame: {
                    data.enforceInterface(DESCRIPTOR);
                    launchGame(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isGameSupported: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isGameSupported(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isGameDownloaded: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isGameDownloaded(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isGameReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isGameReady(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isUpdateAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isUpdateAvailable(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isGameRunning: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isGameRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_resetGame: {
                    data.enforceInterface(DESCRIPTOR);
                    resetGame();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseGame: {
                    data.enforceInterface(DESCRIPTOR);
                    pauseGame();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startGame: {
                    data.enforceInterface(DESCRIPTOR);
                    startGame();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopGame: {
                    data.enforceInterface(DESCRIPTOR);
                    stopGame();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGameState: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getGameState();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getGameConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getGameConfig(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_registerDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    registerDownloadListener(IDownloadGameListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterDownloadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    unregisterDownloadListener(IDownloadGameListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGameVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getGameVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGameCommunicate {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void launchGame(String gameName, String packageName, String downloadUrl, String gameIcon, String jumpBackUrl) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(gameName);
                    data.writeString(packageName);
                    data.writeString(downloadUrl);
                    data.writeString(gameIcon);
                    data.writeString(jumpBackUrl);
                    remote.transact(TRANSACTION_launchGame, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isGameSupported(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_isGameSupported, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isGameDownloaded(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_isGameDownloaded, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isGameReady(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_isGameReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isUpdateAvailable(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_isUpdateAvailable, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isGameRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isGameRunning, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resetGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_resetGame, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_pauseGame, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_startGame, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopGame() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stopGame, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getGameState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getGameState, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getGameConfig(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_getGameConfig, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerDownloadListener(IDownloadGameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerDownloadListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterDownloadListener(IDownloadGameListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterDownloadListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getGameVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getGameVersion, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }

    void launchGame(String gameName, String packageName, String downloadUrl, String gameIcon, String jumpBackUrl) throws RemoteException;

    boolean isGameSupported(String packageName) throws RemoteException;

    boolean isGameDownloaded(String packageName) throws RemoteException;

    boolean isGameReady(String packageName) throws RemoteException;

    boolean isUpdateAvailable(String packageName) throws RemoteException;

    boolean isGameRunning() throws RemoteException;

    void resetGame() throws RemoteException;

    void pauseGame() throws RemoteException;

    void startGame() throws RemoteException;

    void stopGame() throws RemoteException;

    String getGameState() throws RemoteException;

    String getGameConfig(String packageName) throws RemoteException;

    void registerDownloadListener(IDownloadGameListener listener) throws RemoteException;

    void unregisterDownloadListener(IDownloadGameListener listener) throws RemoteException;

    String getGameVersion() throws RemoteException;

}
