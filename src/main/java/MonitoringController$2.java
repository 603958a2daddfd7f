class MonitoringController$2 extends java.util.TimerTask {

        private final MonitoringController this$0;

	MonitoringController$2(MonitoringController this$0)
        {

            this.this$0 = this$0;
        }

        public void run()
        {
        }
    }
