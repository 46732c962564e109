package stubs.lock;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import link.here.btprotocol.utils.BitConverter;
import link.here.iot.jni.DoorLockKit;
import lock.command.BlePackageUtil;

/**
 * One stand-in lock (see LockPeer): its advertisement, its details, its bound state and its
 * answers, worked out from the app's BlePackageUtil, BtFrameParser, LockCrypto and
 * LockCommandManager. Frames, hex of whole bytes:
 *   request  55AA | cmd | len | data | CRC16-DNP of all before (2 bytes, low first)
 *   reply    55AA | cmd | status | len | data | CRC     status 1 = done, else LockErrorMessages
 * "sealed(x)" = DoorLockKit.aesEncrypt2(x | CRC of x); numbers are little-endian.
 *   frame CRC wrong                -> status 0x03
 *   76 sealed(76 | time 4 | time 4) -> sealed(63 detail bytes as LockCrypto.parseLockDetail reads);
 *                                     the time sets the lock's clock; lock status 1 unbound, 2 bound
 *   A1, 07                         -> built by the app itself, not platform instructions
 *   07 sealed(07 | time 4 | time + 120 4 | 200 firmware bytes) -> the next chunk of the package
 *         CMD_06 announced, padded with FF at the end; the new version runs once all bytes are in;
 *         no transfer -> 0x02, a chunk that does not open -> 0x04, its time window passed -> 0x07
 *   any other cmd: a platform instruction, data = sealed(cmd | seqNum 4 | parameters); one that
 *   does not open or names another cmd -> 0x06; an unbound lock answers 0x05 to all but 01 and 04
 *   71 -> cmd A1, sealed(A1 | counter 2): the challenge; the app answers with cmd A1,
 *         sealed(A1 | aesEncrypt(counter 2 | extra, bind key)); right counter -> cmd 71 status 1,
 *         else 0x06
 *   31 -> sealed(seqNum 4 | pid 16 | bid 16 | mac 6 | firmware | hardware | model | bind key 16)
 *   01 -> sealed(seqNum 4 | pid 16 | mac 6 | command key 16 | password key 16); the lock is bound
 *   04 -> no data; the lock is unbound
 *   75 -> sealed(count 1 | records left 2 | count x (cmd 1 | time 4)): up to 10 log records, oldest
 *         first, which leave the lock; every instruction done is logged
 *   43 -> sealed(seqNum 4 | the number of the card held to the reader, field card)
 *   06 (parameters: package size 4 | version 1) -> starts a firmware transfer
 *   others -> status 1, no data
 */
public class StandInLock {

    private static final DoorLockKit KIT = DoorLockKit.getInstance();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final LockPeer peer;
    public final String mac;
    public final String name;

    /** CMD_76 details: pid and bid 32 hex digits, brand 10. */
    public volatile String pid = hex(random(16));
    public volatile String bid = hex(random(16));
    public volatile String brand = "484C000001";
    public volatile int model = 1;
    public volatile int firmwareVersion = 3;
    public volatile int hardwareVersion = 2;
    public volatile int sdkVersion = 1;
    public volatile int battery = 100;
    public volatile int power = 95;
    /** The number (hex) of the card held to the lock's reader, read by CMD_43. */
    public volatile String card;
    /** How long the lock takes to answer a frame, as a motor that runs first would. */
    public volatile long replyDelayMs;
    /** The cmd (two hex digits) whose sealed reply goes out with a broken CRC, as a fault would. */
    public volatile String damagedReply;

    volatile boolean inRange = true;
    final List<ShadowLockGatt> links = new CopyOnWriteArrayList<>();

    private boolean bound;
    private byte[] bindKey = random(16);
    private byte[] commandKey;
    private byte[] passwordKey;
    private int lockTime;
    private int openTime;
    private int initTime;
    private int lastSeqNum;
    private Integer challenge;
    private boolean damaging;
    private String lastA1Extra;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> log = new ArrayList<>();
    private ByteArrayOutputStream upgrade;
    private int upgradeSize;
    private int upgradeVersion;

    StandInLock(LockPeer peer, String mac, String name) {
        this.peer = peer;
        this.mac = mac;
        this.name = name;
        this.card = "CA" + mac.replace(":", "").substring(6);
    }

    /** Out of range the lock stops advertising, its links drop and connections to it fail. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (inRange) {
            peer.advertise(this);
        } else {
            for (ShadowLockGatt link : links) {
                peer.radio(0, () -> link.drop(ShadowLockGatt.GATT_CONN_TIMEOUT));
            }
        }
    }

    public boolean isConnected() {
        return !links.isEmpty();
    }

    public synchronized boolean isBound() {
        return bound;
    }

    public synchronized void setBound(boolean bound) {
        this.bound = bound;
    }

    public synchronized String bindKey() {
        return hex(bindKey);
    }

    public synchronized String commandKey() {
        return commandKey == null ? null : hex(commandKey);
    }

    public synchronized String passwordKey() {
        return passwordKey == null ? null : hex(passwordKey);
    }

    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    public synchronized int lastSeqNum() {
        return lastSeqNum;
    }

    /** The extra info of the last accepted A1 answer, padding included. */
    public synchronized String lastA1Extra() {
        return lastA1Extra;
    }

    public synchronized int logCount() {
        return log.size();
    }

    /** Adds count log records of openings by hand (cmd 71), as a lock in use collects them. */
    public synchronized void addLogRecords(int count) {
        for (int i = 0; i < count; i++) {
            log(0x71);
        }
    }

    /** The firmware bytes of the last transfer that arrived, in order. */
    public synchronized byte[] firmware() {
        return upgrade == null ? new byte[0] : upgrade.toByteArray();
    }

    BluetoothDevice device() {
        return LockPeer.device(mac);
    }

    /** The advertisement: flags and the complete local name. */
    ScanResult scanResult() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertisement = concat(new byte[]{2, 0x01, 0x06, (byte) (nameBytes.length + 1), 0x09}, nameBytes);
        return new ScanResult(device(), ScanRecord.parseFromBytes(advertisement), -60, SystemClock.elapsedRealtimeNanos());
    }

    /** Answers one whole request frame with one reply frame. */
    synchronized byte[] answer(byte[] frame) {
        int cmd = frame[2] & 0xFF;
        commands.add(BitConverter.toHexString((byte) cmd));
        damaging = BitConverter.toHexString((byte) cmd).equals(damagedReply);
        byte[] body = Arrays.copyOf(frame, frame.length - 2);
        if (!Arrays.equals(KIT.crc16DNP(body), Arrays.copyOfRange(frame, frame.length - 2, frame.length))) {
            return reply(cmd, 0x03, null);
        }
        byte[] data = Arrays.copyOfRange(frame, 4, frame.length - 2);
        if (cmd == 0x76) {
            return details(data);
        }
        if (cmd == 0xA1) {
            return checkChallengeAnswer(data);
        }
        if (cmd == 0x07) {
            return firmwareChunk(data);
        }
        byte[] instruction = unseal(data);
        if (instruction == null || instruction.length < 5 || (instruction[0] & 0xFF) != cmd) {
            return reply(cmd, 0x06, null);
        }
        lastSeqNum = BitConverter.toInt32(instruction, 1);
        if (!bound && cmd != 0x01 && cmd != 0x04) {
            return reply(cmd, 0x05, null);
        }
        switch (cmd) {
            case 0x71:
                challenge = RANDOM.nextInt(0x10000);
                return reply(0xA1, 1, seal(new byte[]{(byte) 0xA1}, BitConverter.getBytes((short) (int) challenge)));
            case 0x31:
                log(cmd);
                return reply(cmd, 1, seal(BitConverter.getBytes(lastSeqNum), bytes(pid), bytes(bid), macBytes(),
                        new byte[]{(byte) firmwareVersion, (byte) hardwareVersion, (byte) model}, bindKey));
            case 0x01:
                bound = true;
                initTime = now();
                commandKey = random(16);
                passwordKey = random(16);
                log(cmd);
                return reply(cmd, 1, seal(BitConverter.getBytes(lastSeqNum), bytes(pid), macBytes(), commandKey, passwordKey));
            case 0x04:
                bound = false;
                initTime = 0;
                log(cmd);
                return reply(cmd, 1, null);
            case 0x75:
                return reply(cmd, 1, logRecords());
            case 0x06:
                if (instruction.length < 10) {
                    return reply(cmd, 0x04, null);
                }
                upgrade = new ByteArrayOutputStream();
                upgradeSize = BitConverter.toInt32(instruction, 5);
                upgradeVersion = instruction[9] & 0xFF;
                log(cmd);
                return reply(cmd, 1, null);
            case 0x43:
                log(cmd);
                return reply(cmd, 1, seal(BitConverter.getBytes(lastSeqNum), bytes(card)));
            default:
                log(cmd);
                return reply(cmd, 1, null);
        }
    }

    private byte[] details(byte[] data) {
        byte[] request = unseal(data);
        if (request == null || request.length != 9 || (request[0] & 0xFF) != 0x76) {
            return reply(0x76, 0x04, null);
        }
        lockTime = BitConverter.toInt32(request, 1);
        return reply(0x76, 1, seal(new byte[]{(byte) battery}, BitConverter.getBytes(openTime), new byte[]{0, (byte) power},
                BitConverter.getBytes(lockTime),
                new byte[]{(byte) firmwareVersion, (byte) hardwareVersion, (byte) sdkVersion, (byte) model}, bytes(brand),
                new byte[]{(byte) (bound ? 2 : 1)}, BitConverter.getBytes(initTime), bytes(pid), bytes(bid), macBytes()));
    }

    private byte[] checkChallengeAnswer(byte[] data) {
        Integer expected = challenge;
        challenge = null;
        byte[] answer = unseal(data);
        if (expected == null || answer == null || answer.length < 2 || (answer[0] & 0xFF) != 0xA1) {
            return reply(0x71, 0x06, null);
        }
        byte[] block;
        try {
            block = KIT.aesDecrypt(Arrays.copyOfRange(answer, 1, answer.length), bindKey);
        } catch (IllegalArgumentException e) {
            return reply(0x71, 0x06, null);
        }
        if (block.length < 2 || (BitConverter.toInt16(block, 0) & 0xFFFF) != expected) {
            return reply(0x71, 0x06, null);
        }
        lastA1Extra = hex(Arrays.copyOfRange(block, 2, block.length));
        openTime = now();
        log(0x71);
        return reply(0x71, 1, null);
    }

    private byte[] firmwareChunk(byte[] data) {
        byte[] chunk = unseal(data);
        if (upgrade == null || upgrade.size() >= upgradeSize) {
            return reply(0x07, 0x02, null);
        }
        if (chunk == null || chunk.length != 209 || chunk[0] != 0x07) {
            return reply(0x07, 0x04, null);
        }
        if (BitConverter.toInt32(chunk, 5) < now()) {
            return reply(0x07, 0x07, null);
        }
        upgrade.write(chunk, 9, Math.min(200, upgradeSize - upgrade.size()));
        if (upgrade.size() == upgradeSize) {
            firmwareVersion = upgradeVersion;
        }
        return reply(0x07, 1, null);
    }

    private String logRecords() {
        int count = Math.min(10, log.size());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(count);
        out.write(BitConverter.getBytes((short) (log.size() - count)), 0, 2);
        for (int i = 0; i < count; i++) {
            out.write(log.remove(0), 0, 5);
        }
        return seal(out.toByteArray());
    }

    private void log(int cmd) {
        log.add(concat(new byte[]{(byte) cmd}, BitConverter.getBytes(now())));
    }

    private byte[] macBytes() {
        return BitConverter.fromHexString(mac, ":");
    }

    private static byte[] reply(int cmd, int status, String dataHex) {
        String head = BitConverter.toHexString((byte) cmd) + BitConverter.toHexString((byte) status);
        return bytes(BlePackageUtil.buildPacket(head, dataHex == null ? "" : dataHex).joinFields());
    }

    private String seal(byte[]... parts) {
        byte[] plain = concat(parts);
        byte[] crc = KIT.crc16DNP(plain);
        crc[0] ^= damaging ? 0xFF : 0;
        return hex(KIT.aesEncrypt2(concat(plain, crc)));
    }

    /** The plain bytes of a sealed block without its CRC, or null when it does not open. */
    private static byte[] unseal(byte[] data) {
        byte[] plain;
        try {
            plain = KIT.aesDecrypt2(data);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (plain.length < 2) {
            return null;
        }
        byte[] body = Arrays.copyOf(plain, plain.length - 2);
        return Arrays.equals(KIT.crc16DNP(body), Arrays.copyOfRange(plain, plain.length - 2, plain.length)) ? body : null;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static byte[] bytes(String hex) {
        return BitConverter.fromHexString(hex, "");
    }

    private static String hex(byte[] bytes) {
        return BitConverter.toHexString(bytes, "");
    }
}
