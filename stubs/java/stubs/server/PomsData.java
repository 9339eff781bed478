// Stand-in (written for this project): the data of the POMS server stand-in and the readings computed from it.
package stubs.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POMS 替身服务器的数据（/stubs/server/poms-data.json）和由它算出的读数。
 *
 * 时间以“小时号”h 表示：本地时钟自 1970-01-01 00:00 起的小时数，H = h % 24 为钟点，D = h / 24 为天号。
 * 读数公式（每个排口、每个因子、每小时一个浓度值）：
 *     c = base × (1 + 0.3·sin(2π·(H − phase)/24) + 0.1·sin(2π·D/7))
 * base 为数据文件里该排口该因子的基准浓度，phase 为排口日变化推迟的小时数（默认 0，即 6 时最高）。排口 offlineHours = n 时，最近 n 个小时没有读数（断线、停用）。
 * 该小时排放量(kg) = c × flow × k，flow 为排口流量(m³/h)，k：废水(mg/L) 1e-3，废气(mg/m³) 1e-6。
 * 报警 = 浓度高于因子 limit 的读数。
 */
public class PomsData {

    public static class Item {
        String id;
        String name;
    }

    public static class Area extends Item {
        List<Area> children = new ArrayList<>();
    }

    public static class User extends Item {
        String userName;
        String password;
        String area;
    }

    public static class Factor extends Item {
        String unit;
        double limit;
    }

    public static class Row {
        String name;
        String value;
    }

    public static class Contact {
        String name;
        String mobile;
    }

    public static class Port extends Item {
        String type;//water、gas
        String status;
        double flow;
        int offlineHours;
        int phase;
        Map<String, Double> base = new LinkedHashMap<>();
    }

    public static class Company extends Item {
        String area, status, industry, manage, code, latitude, longitude;
        Contact contact;
        List<Row> infos = new ArrayList<>();
        Map<String, Double> allowance = new LinkedHashMap<>();
        List<Port> ports = new ArrayList<>();
    }

    public static class Build {
        int versionCode;
        String versionName, releaseNote, downloadPath;
    }

    /**
     * 一个统计时段：标签和小时号区间 [from, to)
     */
    public static class Bucket {
        String time;
        long from, to;

        Bucket(String time, long from, long to) {
            this.time = time;
            this.from = from;
            this.to = to;
        }
    }

    Area area;
    List<User> users = new ArrayList<>();
    List<Factor> factors = new ArrayList<>();
    List<Item> manages = new ArrayList<>();
    List<Item> industries = new ArrayList<>();
    List<String> colors = new ArrayList<>();
    List<Company> companies = new ArrayList<>();
    Build build;
    /**
     * 当前小时号，每个请求开始时由 setNow 设置
     */
    transient long mNow;

    static PomsData load() {
        try (Reader reader = new InputStreamReader(
                PomsData.class.getResourceAsStream("/stubs/server/poms-data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, PomsData.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void setNow() {
        LocalDateTime now = LocalDateTime.now();
        mNow = now.toLocalDate().toEpochDay() * 24 + now.getHour();
    }

    // ---------- 查找 ----------

    Area findArea(Area from, String id) {
        if (from.id.equals(id)) {
            return from;
        }
        for (Area child : from.children) {
            Area found = findArea(child, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    User userById(String id) {
        for (User user : users) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    User userByName(String userName) {
        for (User user : users) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    Factor factor(String id) {
        for (Factor factor : factors) {
            if (factor.id.equals(id)) {
                return factor;
            }
        }
        return null;
    }

    Company company(String id) {
        for (Company company : companies) {
            if (company.id.equals(id)) {
                return company;
            }
        }
        return null;
    }

    Port port(String id) {
        for (Company company : companies) {
            for (Port port : company.ports) {
                if (port.id.equals(id)) {
                    return port;
                }
            }
        }
        return null;
    }

    String itemName(List<Item> items, String id) {
        for (Item item : items) {
            if (item.id.equals(id)) {
                return item.name;
            }
        }
        return "";
    }

    /**
     * 该区域及其下级区域的企业
     */
    List<Company> companiesOf(Area area) {
        Set<String> ids = new HashSet<>();
        collectIds(area, ids);
        List<Company> list = new ArrayList<>();
        for (Company company : companies) {
            if (ids.contains(company.area)) {
                list.add(company);
            }
        }
        return list;
    }

    private void collectIds(Area area, Set<String> ids) {
        ids.add(area.id);
        for (Area child : area.children) {
            collectIds(child, ids);
        }
    }

    // ---------- 读数 ----------

    /**
     * 浓度读数（公式见类注释）；该小时没有读数时为 NaN
     */
    double value(Port port, String factorId, long h) {
        Double base = port.base.get(factorId);
        if (base == null || h > latestHour(port)) {
            return Double.NaN;
        }
        return base * (1 + 0.3 * Math.sin(2 * Math.PI * (h % 24 - port.phase) / 24) + 0.1 * Math.sin(2 * Math.PI * (h / 24) / 7));
    }

    /**
     * 该小时排放量(kg)，没有读数时为 0
     */
    double discharge(Port port, String factorId, long h) {
        double value = value(port, factorId, h);
        if (Double.isNaN(value)) {
            return 0;
        }
        return value * port.flow * ("water".equals(port.type) ? 1e-3 : 1e-6);
    }

    /**
     * 排口在 [from, to) 内的排放量之和(kg)
     */
    double discharge(List<Port> ports, String factorId, long from, long to) {
        double sum = 0;
        for (Port port : ports) {
            for (long h = from; h < to; h++) {
                sum += discharge(port, factorId, h);
            }
        }
        return sum;
    }

    long latestHour(Port port) {
        return mNow - port.offlineHours;
    }

    boolean isAlarm(Port port, Factor factor, long h) {
        return value(port, factor.id, h) > factor.limit;
    }

    // ---------- 时段 ----------

    /**
     * day：过去 24 小时，每小时一点 "yyyy-MM-dd HH"；month：过去 30 天，每天一点 "yyyy-MM-dd"；
     * year：过去 12 个月，每月一点 "yyyy-MM"。最后一段截止到当前小时。
     */
    List<Bucket> buckets(String dateType) {
        List<Bucket> list = new ArrayList<>();
        if ("month".equals(dateType)) {
            long today = mNow / 24 * 24;
            for (int i = 29; i >= 0; i--) {
                long from = today - i * 24L;
                list.add(new Bucket(format(from, "yyyy-MM-dd"), from, Math.min(from + 24, mNow + 1)));
            }
        } else if ("year".equals(dateType)) {
            LocalDate month = LocalDate.ofEpochDay(mNow / 24).withDayOfMonth(1);
            for (int i = 11; i >= 0; i--) {
                LocalDate start = month.minusMonths(i);
                long from = start.toEpochDay() * 24;
                long to = start.plusMonths(1).toEpochDay() * 24;
                list.add(new Bucket(format(from, "yyyy-MM"), from, Math.min(to, mNow + 1)));
            }
        } else {
            for (int i = 23; i >= 0; i--) {
                list.add(new Bucket(format(mNow - i, "yyyy-MM-dd HH"), mNow - i, mNow - i + 1));
            }
        }
        return list;
    }

    /**
     * 今年 1 月 1 日 0 时的小时号
     */
    long yearStart() {
        return LocalDate.ofEpochDay(mNow / 24).withDayOfYear(1).toEpochDay() * 24;
    }

    static String format(long h, String pattern) {
        return LocalDateTime.ofEpochSecond(h * 3600, 0, ZoneOffset.UTC).format(DateTimeFormatter.ofPattern(pattern));
    }

    static String time(long h) {
        return format(h, "yyyy-MM-dd HH:mm");
    }
}
