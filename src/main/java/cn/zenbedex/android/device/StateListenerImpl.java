package cn.zenbedex.android.device;

import cn.zenbedex.android.device.state.StateMonitor;

class StateListenerImpl implements StateMonitor.StateListener {
    final ShellCore shell;

    StateListenerImpl(ShellCore shell) {
        this.shell = shell;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        // Clearing the static flag before calling shell.onStop makes repeated onStop events stop
        // the shell only once until running is set again.
        if(ShellCore.running) {
            ShellCore.running = false;
            shell.onStop();
        }
    }

    @Override
    public void onDestroy() {
    }
}
