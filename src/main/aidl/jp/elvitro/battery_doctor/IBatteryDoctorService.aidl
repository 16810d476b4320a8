package jp.elvitro.battery_doctor;

/**
 * BatteryDoctorActivity binds BatteryDoctorService through this interface.
 */
interface IBatteryDoctorService {
    /** 通知エリアにサービス中を表示 */
    void showNotification();
}
