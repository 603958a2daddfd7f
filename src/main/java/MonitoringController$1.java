class MonitoringController$1 extends java.util.TimerTask {

        private final ShowUnconfiguredDevices newDevices;
        private final MonitoringController this$0;

	MonitoringController$1(MonitoringController this$0, ShowUnconfiguredDevices showunconfigureddevices)
        {

            this.this$0 = this$0;
            newDevices = showunconfigureddevices;
        }

        public void run()
        {
            newDevices.checkForUnconfiguredDevices();
        }
    }
