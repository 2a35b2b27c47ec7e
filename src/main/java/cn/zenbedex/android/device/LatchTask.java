package cn.zenbedex.android.device;

import java.util.concurrent.CountDownLatch;

class LatchTask implements Runnable {
    final ShellCore shell;
    final CountDownLatch start;
    final CountDownLatch done;

    LatchTask(ShellCore shell, CountDownLatch start, CountDownLatch done) {
        this.shell = shell;
        this.start = start;
        this.done = done;
    }

    @Override
    public void run() {
        // done is counted down only after load returns; if load throws, it never is.
        shell.device.load(shell.config, start);
        done.countDown();
    }
}
