/*
 * Drives a card terminal over a Bluetooth link through a MiuraClient: connecting, reading status
 * and clock, uploading and downloading files in chunks, remote key injection, and the card-entry
 * and online steps of a transaction. connectToTerminal must run first, because it creates the
 * client that every other method sends commands through. Direct commands return a MiuraResponse.
 * Card insertion, swipe and removal arrive instead as unsolicited messages, which temporary
 * listeners catch and hand back to the blocked caller through a CountDownLatch. Uploads pair
 * SELECT_FILE with STREAM_BINARY, and downloads pair SELECT_FILE with READ_BINARY.
 */
package com.torvevia.miura.controller;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.norvidex.tlvtools.HexUtils;
import com.norvidex.tlvtools.Tlv;
import com.torvevia.miura.comms.MiuraClient;
import com.torvevia.miura.controller.enums.RkiBdkType;
import com.torvevia.miura.controller.model.TransactionData;
import com.torvevia.miura.controller.responses.MiuraBatteryMessage;
import com.torvevia.miura.controller.responses.MiuraClockMessage;
import com.torvevia.miura.controller.responses.MiuraConfMessage;
import com.torvevia.miura.controller.responses.MiuraOnlineAuthResponse;
import com.torvevia.miura.controller.responses.MiuraP2peStatusMessage;
import com.torvevia.miura.controller.responses.MiuraResetDeviceMessage;
import com.torvevia.miura.controller.responses.MiuraSwipeMessage;
import com.torvevia.miura.core.Command;
import com.torvevia.miura.core.MiuraResponse;
import com.torvevia.miura.core.MiuraTimeoutException;
import com.torvevia.miura.core.RkiResponse;
import com.torvevia.miura.core.StatusCondition;
import com.torvevia.miura.core.TerminalOsType;
import com.torvevia.miura.core.TerminalRkiFiles;
import com.torvevia.miura.core.TerminalStatus;
import com.torvevia.miura.exceptions.InvalidDataInCommandException;
import com.torvevia.miura.exceptions.TerminalRkiRequestException;
import com.torvevia.miura.utils.MiuraLog;
import com.torvevia.miurasdk.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class MpiService {
    /**
     * Static, so every instance shares one Context and each constructor call replaces it for all
     * of them; getContext and updateConfigurations read it.
     */
    public static Context context;
    private final String TAG = MpiService.class.getSimpleName();
    private MiuraClient client;
    /**
     * Written by the card listeners in getCardInputResponse and returned from there; it keeps its
     * last value between calls.
     */
    private CardInputResponse cardInputResponse;

    public MpiService(Context ctx) {
        context = ctx;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces any earlier client, then registers a listener that only logs each unsolicited
     * message in hex; listeners added later through addListener run alongside it.
     */
    public void connectToTerminal(String bluetoothAddress) {
        client = new MiuraClient();
        client.makeConnection(bluetoothAddress);

        client.addListener(new UnsolicitedMessageListener() {
            @Override
            public void process(MiuraResponse response) {
                MiuraLog.d(TAG, "RECEIVED UNSOLICITED MESSAGE: " + HexUtils.bytesToHex(response.getData()));
            }
        });
    }

    /**
     * Builds a TerminalStatus from three exchanges in turn. A reset with flag 0 supplies the
     * serial number and the OS and software identifiers and versions. The P2PE status supplies PIN
     * and SRED readiness and an error code. A clock read supplies the terminal time.
     */
    public TerminalStatus initializeTerminal() throws MiuraTimeoutException {
        MiuraResponse rawResetDeviceMessage = resetTerminal(0);
        MiuraResetDeviceMessage resetDeviceMessage = new MiuraResetDeviceMessage(rawResetDeviceMessage.getTlv());

        MiuraResponse p2peStatusResponse = getP2peStatus();
        MiuraP2peStatusMessage p2peStatusMessage = new MiuraP2peStatusMessage(p2peStatusResponse.getTlv());

        MiuraResponse systemClock = client.sendCommand(Command.SYSTEM_CLOCK(null));
        MiuraClockMessage systemClockMessage = new MiuraClockMessage(systemClock.getTlv());

        TerminalStatus terminalStatus = new TerminalStatus.Builder()
                .setInterfaceDeviceSerialNumber(resetDeviceMessage.getInterfaceDeviceSerialNumber())
                .setOsIdentifier(resetDeviceMessage.getOsIdentifier())
                .setOsVersion(resetDeviceMessage.getOsVersion())
                .setTerminalClock(systemClockMessage.getTerminalClock())
                .setSoftwareIdentifier(resetDeviceMessage.getSoftwareIdentifier())
                .setSoftwareVersion(resetDeviceMessage.getSoftwareVersion())
                .setPinReady(p2peStatusMessage.isPinReady())
                .setSredReady(p2peStatusMessage.isSredReady())
                .setP2peErrorCode(p2peStatusMessage.getErrorCode())
                .createTerminalStatus();

        return terminalStatus;
    }

    public DateTime getTerminalClock() {
        MiuraResponse systemClock = client.sendCommand(Command.SYSTEM_CLOCK(null));
        MiuraClockMessage systemClockMessage = new MiuraClockMessage(systemClock.getTlv());
        return systemClockMessage.getTerminalClock();
    }

    /**
     * Returns the revision numbers parsed from the configuration reply, whose data
     * getConfiguration has already checked with StatusCondition.
     */
    public Map<String, String> getConfRevisionNumbers() {
        MiuraResponse miuraResponse = getConfiguration();
        MiuraConfMessage miuraConfMessage = new MiuraConfMessage(miuraResponse.getTlv());

        return miuraConfMessage.getConfRevisionNumbers();
    }

    private MiuraResponse getConfiguration() {
        MiuraResponse miuraResponse = client.sendCommand(Command.GET_CONFIGURATION());
        StatusCondition.checkP2peResponseData(miuraResponse.getData());
        return miuraResponse;
    }

    /**
     * Sends RESET_DEVICE with the given flag; this class passes 0 when gathering status and 1
     * after uploading configuration files.
     */
    public MiuraResponse resetTerminal(int powerReset) {
        return client.sendCommand(Command.RESET_DEVICE(powerReset));
    }

    /**
     * Uploads the bundled configuration archive chosen by OS type, then each entry of confMap with
     * its key as the file name, then resets with flag 1. Only an IOException while reading the
     * bundled resource becomes an InvalidDataInCommandException; each putFile call is made in turn
     * whatever the previous one returned.
     */
    public void updateConfigurations(Map<String, byte[]> confMap, TerminalStatus terminalStatus) throws InvalidDataInCommandException {
        Resources res = context.getResources();
        InputStream inputStream;
        String confFileName;

        // A TEST OS identifier selects the test archive; any other type selects the standard one.
        if (TerminalOsType.parse(terminalStatus.getOsIdentifier()).equals(TerminalOsType.TEST)) {
            inputStream = res.openRawResource(R.raw.m000_testmpi_vx_x_inst_v3);
            confFileName = "M000-TESTMPI-Vx-x-INST-V3.tar.gz";
        } else {
            inputStream = res.openRawResource(R.raw.m000_mpi_vx_x_inst_v3);
            confFileName = "M000-MPI-Vx-x-INST-V3.tar.gz";
        }

        try {
            byte[] data = inputStreamToByteArray(inputStream);
            putFile(data, confFileName);
        } catch (IOException ex) {
            throw new InvalidDataInCommandException(ex.getMessage());
        }

        Set<String> fileNames = confMap.keySet();
        for (String fileName : fileNames) {
            putFile(confMap.get(fileName), fileName);
        }

        resetTerminal(1);
    }

    /**
     * Reads the stream to its end in 16 KiB blocks; read returns -1 only at the end, so a short
     * read just writes fewer bytes and loops again.
     */
    private byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int nRead;
        byte[] data = new byte[16384];

        while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }
        buffer.flush();

        return buffer.toByteArray();
    }

    /**
     * Setting the clock passes an explicit 10 second timeout, while the clock reads in this class
     * use the single-argument sendCommand.
     */
    public MiuraResponse setTerminalClock(DateTime dateTime) throws MiuraTimeoutException {
        return client.sendCommand(Command.SYSTEM_CLOCK(dateTime), 10_000L);
    }

    public MiuraResponse getP2peStatus() {
        MiuraResponse miuraResponse = client.sendCommand(Command.P2PE_STATUS());
        StatusCondition.checkP2peResponseData(miuraResponse.getData());
        return miuraResponse;
    }

    /**
     * Starts key injection, allowing the terminal up to 120 seconds to answer.
     */
    public void startRemoteKeyInjection() {
        client.sendCommand(Command.P2PE_INITIALIZE(), 120_000L);
    }

    /**
     * Reads four files from the terminal; any file that cannot be read arrives as null inside
     * TerminalRkiFiles.
     */
    public TerminalRkiFiles getTerminalRkiFiles() {
        byte[] prodSignCrt = getFile(RkiFileNames.PROD_SIGN_CERTIFICATE);
        byte[] terminalCrt = getFile(RkiFileNames.TERMINAL_CERTIFICATE);
        byte[] tempLoadCrt = getFile(RkiFileNames.TEMP_KEYLOAD_CERTIFICATE);
        byte[] suggestedIksn = getFile(RkiFileNames.SUGGESTED_IKSN);
        return new TerminalRkiFiles(prodSignCrt, terminalCrt, tempLoadCrt, suggestedIksn);
    }

    /**
     * Uploads the HSM certificate, the encrypted TMK, its signature, the key and the IKSN, naming
     * the last two by BDK type. Only then does it send P2PE_IMPORT with a 5 second timeout, so the
     * import runs after every upload. A null item is skipped, and a failed upload throws before
     * the import is sent.
     */
    public void continueRemoteKeyInjection(RkiResponse rkiResponse, RkiBdkType rkiBdkType) throws MiuraTimeoutException {
        putRkiFile(rkiResponse.getHsmCertificate(), RkiFileNames.HSM_CERTIFICATE);
        putRkiFile(rkiResponse.getEncryptedTmk(), rkiResponse.getTmkFilename());
        putRkiFile(rkiResponse.getEncryptedTmkSig(), rkiResponse.getTmkSigFilename());
        putRkiFile(rkiResponse.getEncryptedKey(), rkiResponse.getKeyFilename(rkiBdkType));
        putRkiFile(rkiResponse.getIksn(), rkiResponse.getIksnFilename(rkiBdkType));
        client.sendCommand(Command.P2PE_IMPORT(), 5_000L);
    }

    /**
     * Null data is skipped here because putFile also returns null for it, which would otherwise be
     * reported as an upload failure.
     */
    private void putRkiFile(byte[] data, String fileName) {
        if (data != null && putFile(data, fileName) == null) {
            throw new TerminalRkiRequestException("Key file upload failed: " + fileName);
        }
    }

    public void abortTransaction() {
        client.sendCommand(Command.ABORT());
    }

    /**
     * Uploads data under fileName and returns the text value of tag DFA304 inside E1 from the
     * final streaming reply. It returns null when data is null, selection fails or any chunk
     * fails. It also returns null for empty data, because no chunk is sent and streamingResponse
     * stays null.
     */
    public String putFile(byte[] data, String fileName) {
        if (data == null) {
            return null;
        }

        // This one stream is passed to every chunk's command together with that chunk's size.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        MiuraResponse fileSelectionResponse = client.sendCommand(Command.SELECT_FILE(0x01, fileName));
        if (!fileSelectionResponse.hasOkStatus()) {
            MiuraLog.d(TAG, "File selection failed for file: " + fileName);
            return null;
        }

        // Files over 512 KiB go in 256 KiB chunks, and all smaller files in 128 KiB chunks.
        int maxChunkSize = data.length > 512 * 1024 ? 256 * 1024 : 128 * 1024;

        MiuraResponse streamingResponse = null;
        int offset = 0;
        int responseCode = 0;
        int chunkSize = maxChunkSize;

        while (offset < data.length) {
            // Trims the last chunk to the bytes that remain; for example, 614400 bytes are sent as
            // 262144, 262144 and 90112.
            chunkSize = data.length - offset >= chunkSize ? chunkSize : data.length - offset;
            Tlv dataTlv = constructStreamCommandData(offset, chunkSize);
            offset += chunkSize;

            // Only the final chunk carries response code 0x01 and a timeout that grows with size,
            // data.length / 1024 + 10000 ms, so 614400 bytes waits 10600 ms; earlier chunks send 0
            // and wait 10000 ms.
            if (offset == data.length) {
                responseCode = 0x01;
                int timeout = data.length / 1024 + 10_000;
                Command command = Command.STREAM_BINARY(responseCode, 0x00, dataTlv.serialize());
                streamingResponse = client.sendCommand(command, timeout, inputStream, chunkSize);
            } else {
                Command command = Command.STREAM_BINARY(responseCode, 0x00, dataTlv.serialize());
                streamingResponse = client.sendCommand(command, 10_000, inputStream, chunkSize);
            }

            if (!streamingResponse.hasOkStatus()) {
                MiuraLog.d(TAG, "Streaming failed: " + streamingResponse.getSw1sw2());
                return null;
            }
        }

        if (streamingResponse != null) {
            Tlv filesystemInfo = streamingResponse.getTlv().firstMatch("E1", "DFA304");
            return filesystemInfo.getTextStringValue();
        }

        return null;
    }

    /**
     * Encodes offset and length as three big-endian bytes each, keeping only the low 24 bits;
     * offset 262144 becomes 04 00 00. Both go into an E0 template with a fixed DFA303 value.
     */
    private Tlv constructStreamCommandData(int offset, int length) {
        byte[] offsetValue = new byte[]{
                (byte) ((offset >> 16) & 0xff),
                (byte) ((offset >> 8) & 0xff),
                (byte) (offset & 0xff)
        };

        byte[] length_value = new byte[]{
                (byte) ((length >> 16) & 0xff),
                (byte) ((length >> 8) & 0xff),
                (byte) (length & 0xff)
        };

        List<Tlv> dataElements = new ArrayList<>();
        dataElements.add(Tlv.create("DFA301", offsetValue));
        dataElements.add(Tlv.create("DFA302", length_value));
        dataElements.add(Tlv.create("DFA303", "64"));
        Tlv dataTlv = Tlv.create("E0", dataElements);

        return dataTlv;
    }

    /**
     * Selects fileName for reading, takes its size from tag 80 inside 6F of the reply, then reads
     * it in pieces of at most 252 bytes. Returns null if selection fails, the size tag is absent
     * or any read fails.
     */
    public byte[] getFile(String fileName) throws MiuraTimeoutException {
        MiuraResponse fileSelectionResponse = client.sendCommand(Command.SELECT_FILE(0x00, fileName));
        if (!fileSelectionResponse.hasOkStatus()) {
            MiuraLog.d(TAG, "File selection failed: " + fileSelectionResponse.getSw1sw2());
            return null;
        }

        int maxChunkSizeInBytes = 256 - 4;

        Tlv fileLenTlv = fileSelectionResponse.getTlv().firstMatch("6F", "80");
        if (fileLenTlv != null) {
            int fileLength = parseFileSizeInBytes(fileLenTlv);
            byte[] file = new byte[fileLength];

            int offset = 0;
            MiuraResponse miuraResponse = null;
            while (offset < fileLength) {
                // Caps each read at the remaining length; a 600-byte file is read as 252, 252 and
                // 96 bytes.
                int readLength = fileLength - offset < maxChunkSizeInBytes ? fileLength - offset : maxChunkSizeInBytes;

                miuraResponse = client.sendCommand(Command.READ_BINARY(offset, readLength), 6_000L);
                if (!miuraResponse.hasOkStatus()) {
                    MiuraLog.d(TAG, "Reading binary failed: " + miuraResponse.getSw1sw2());
                    return null;
                }
                System.arraycopy(miuraResponse.getData(), 0, file, offset, readLength);
                offset += miuraResponse.getData().length;
            }

            return file;
        }

        MiuraLog.d(TAG, "File length not found");
        return null;
    }

    public void removeLogs() {
        client.sendCommand(Command.SYSTEM_LOG(1));
    }

    /**
     * Downloads mpi.log from the terminal and writes it to the public Downloads directory; an
     * IOException is logged and otherwise ignored.
     */
    private void createMpiLogsFile() {
        byte[] data = getFile("mpi.log");
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/mpi.log");
            FileOutputStream out = new FileOutputStream(file);
            DataOutputStream outStream = new DataOutputStream(out);
            outStream.write(data);
            outStream.flush();
            outStream.close();
        } catch (IOException ex) {
            MiuraLog.d(TAG, "Can't create mpi.log file");
        }
    }

    public void archiveLogs() {
        client.sendCommand(Command.SYSTEM_LOG(0));
    }

    /**
     * Reads the tag value as an unsigned big-endian integer, so bytes 01 2C give 300; more than
     * four bytes would overflow the int.
     */
    private int parseFileSizeInBytes(Tlv fileLength) {
        int fileSize = 0;
        for (byte b : fileLength.getValue()) {
            fileSize = (fileSize << 8) + (b & 0xff);
        }
        return fileSize;
    }

    /**
     * Sends the online authorisation result back to the terminal; a null authResponse yields a
     * null TLV, which is passed to CONTINUE_TRANSACTION unchanged.
     */
    public MiuraResponse continueTransaction(MiuraOnlineAuthResponse authResponse) {
        Tlv data = generateResponseTlv(authResponse);
        return client.sendCommand(Command.CONTINUE_TRANSACTION(data));
    }

    /**
     * Always includes the decision under tag 01 and the response code under 8A, converted from
     * ASCII to hex so "00" becomes "3030". Tags 91, 71 and 72 are added only when their values are
     * non-null and non-empty.
     */
    private Tlv generateResponseTlv(MiuraOnlineAuthResponse authResponse) {
        if (authResponse == null) {
            return null;
        }

        ArrayList<Tlv> tlvValues = new ArrayList<>();
        tlvValues.add(Tlv.create("01", authResponse.getDecision()));
        tlvValues.add(Tlv.create("8A", HexUtils.asciiToHex(authResponse.getResponseCode())));

        if (authResponse.getIssuerAuthenticationData() != null && !authResponse.getIssuerAuthenticationData().isEmpty()) {
            tlvValues.add(Tlv.create("91", authResponse.getIssuerAuthenticationData()));
        }

        if (authResponse.getIssuerScriptTemplate_71() != null && !authResponse.getIssuerScriptTemplate_71().isEmpty()) {
            tlvValues.add(Tlv.create("71", authResponse.getIssuerScriptTemplate_71()));
        }

        if (authResponse.getIssuerScriptTemplate_72() != null && !authResponse.getIssuerScriptTemplate_72().isEmpty()) {
            tlvValues.add(Tlv.create("72", authResponse.getIssuerScriptTemplate_72()));
        }

        return Tlv.create("E0", tlvValues);
    }

    /**
     * Asks for online PIN entry with the amount and the masked track 2 in hex, allowing 60
     * seconds; StatusCondition checks the reply data before it is returned.
     */
    public MiuraResponse requestOnlinePin(String amount, byte[] maskedTrack2) {
        MiuraResponse miuraResponse = client.sendCommand(Command.ONLINE_PIN(amount, HexUtils.bytesToHex(maskedTrack2)), 60000L);
        StatusCondition.checkOnlinePinResponseData(miuraResponse.getData());
        return miuraResponse;
    }

    /**
     * Closes only while the link reports open, so calling this again after a close does nothing
     * more.
     */
    public void closeConnection() {
        if (client.isConnectionOpen()) {
            client.closeConnection();
        }
    }

    /**
     * Blocks for up to 10 seconds waiting for a card-removed message, then returns in either case
     * without reporting whether one came.
     */
    public void waitForCardRemoval() {
        final CountDownLatch latch = new CountDownLatch(1);

        UnsolicitedMessageListener cardRemovedListener = new UnsolicitedMessageListener() {
            @Override
            public void process(MiuraResponse response) {
                if (response.isCardRemovedMessage()) {
                    latch.countDown();
                }
            }
        };

        // The listener is registered before CARD_STATUS is sent, so a removal reported right after
        // the command is not missed.
        addListener(cardRemovedListener);

        client.sendCommand(Command.CARD_STATUS(0x01));
        try {
            // An interrupt is printed and swallowed; the interrupt flag is already cleared when
            // InterruptedException is thrown, so callers cannot see it.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Removed after the wait ends, whether or not the message came, so the listener does not
        // outlive this call.
        removeListener(cardRemovedListener);
    }

    /**
     * The battery counts as too low only when the percentage is at most 5 and the status is 0.
     * Level 4 with status 0 gives false, while level 4 with status 1 and level 6 with status 0
     * both give true.
     */
    public boolean isTerminalBatteryValid() {
        MiuraResponse miuraResponse = client.sendCommand(Command.BATTERY_STATUS());
        MiuraBatteryMessage miuraBatteryMessage = new MiuraBatteryMessage(miuraResponse.getTlv());
        int batteryLevel = miuraBatteryMessage.getBatteryPercentage();
        int batteryStatus = miuraBatteryMessage.getBatteryStatus();

        return !(batteryLevel <= 5 && batteryStatus == 0);
    }

    public MiuraResponse startTransaction(TransactionData transactionData) {
        return client.sendCommand(Command.START_TRANSACTION(transactionData), 60_000L);
    }

    /**
     * Waits up to 60 seconds for the first card insertion or swipe reported as an unsolicited
     * message and returns it. An insertion yields CHIP with no data, and a swipe yields SWIPE with
     * the parsed swipe message. Throws MiuraTimeoutException when neither arrives.
     */
    public CardInputResponse getCardInputResponse(int cardInputMethod) {
        final CountDownLatch latch = new CountDownLatch(1);

        UnsolicitedMessageListener cardInsertedListener = new UnsolicitedMessageListener() {
            @Override
            public void process(MiuraResponse response) {
                if (response.isCardInsertedMessage()) {
                    cardInputResponse = new CardInputResponse(MiuraCardInputMethod.CHIP, null);
                    latch.countDown();
                }
            }
        };

        UnsolicitedMessageListener cardSwipedListener = new UnsolicitedMessageListener() {
            @Override
            public void process(MiuraResponse response) {
                if (response.isCardSwipedMessage(response)) {
                    MiuraSwipeMessage miuraSwipeMessage = new MiuraSwipeMessage(response.getTlv());
                    cardInputResponse = new CardInputResponse(MiuraCardInputMethod.SWIPE, miuraSwipeMessage);
                    latch.countDown();
                }
            }
        };

        isContactlessEnabled(cardInputMethod);

        // Both listeners are in place before CARD_STATUS goes out, so an immediate card event is
        // caught. The mask 9 keeps only CHIP (1) and SWIPE (8): an input of 11 sends 9, and an
        // input of 2 sends 0.
        addListener(cardInsertedListener);
        addListener(cardSwipedListener);

        // only chip and swipe are requested from the terminal
        client.sendCommand(Command.CARD_STATUS(cardInputMethod & 9));

        try {
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        removeListener(cardInsertedListener);
        removeListener(cardSwipedListener);
        // A count still above zero means neither listener fired in time; the check runs after
        // removal so the listeners are gone on timeout as well.
        if (latch.getCount() > 0) {
            throw new MiuraTimeoutException();
        }
        // If both events arrive before the listeners are removed, the one processed last sets the
        // returned value.
        return cardInputResponse;
    }

    public void displayText(String message) {
        client.sendCommand(Command.DISPLAY_TEXT(message));
    }

    public void addListener(UnsolicitedMessageListener listener) {
        client.addListener(listener);
    }

    public void removeListener(UnsolicitedMessageListener listener) {
        client.removeListener(listener);
    }

    /**
     * True when the CONTACTLESS bit is set, so 3 gives true and 9 gives false.
     */
    private boolean isContactlessEnabled(int cardInputMethod) {
        return (cardInputMethod & MiuraCardInputMethod.CONTACTLESS) == MiuraCardInputMethod.CONTACTLESS;
    }
}
