// Stand-in (written for this project) for the POMS server: see the class comment.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.PomsData.Area;
import stubs.server.PomsData.Bucket;
import stubs.server.PomsData.Company;
import stubs.server.PomsData.Factor;
import stubs.server.PomsData.Item;
import stubs.server.PomsData.Port;
import stubs.server.PomsData.Row;
import stubs.server.PomsData.User;

/**
 * POMS 服务器的替身：在 127.0.0.1 上用 com.sun.net.httpserver 提供 UserInterface、CompanyInterface 的
 * 19 个接口（mobile/mobile/service/*.do）和更新服务 /update/latest.do。
 * 每个回答都由 poms-data.json 和请求参数算出（读数公式见 PomsData），外面包 CommonResult 的信封：
 * {"code":"0","message":"","data":…}，失败为 {"code":"1","message":原因}。
 * 数据的键即 app 解析成的模型的字段名。
 */
public class PomsStubServer implements HttpHandler {
    private static final String SERVICE = "/mobile/mobile/service/";
    private static final String UPDATE = "/update/latest.do";
    private static final String NORMAL = "normal", PROOF = "overproof", BREAK = "break",
            BLOCKUP = "blockup", ABNORMAL = "abnormal";

    private final HttpServer mServer;
    private final PomsData mData = PomsData.load();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * 失败回答，message 为原因
     */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private PomsStubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/", this);
    }

    /**
     * 在 127.0.0.1 的该端口启动（0 = 任一空闲端口）
     */
    public static PomsStubServer start(int port) throws IOException {
        PomsStubServer server = new PomsStubServer(port);
        server.mServer.start();
        return server;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public String getUpdateUrl() {
        return getUrl() + UPDATE;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * 单独运行：端口取 args[0]，默认 5015；运行到进程被结束
     */
    public static void main(String[] args) throws IOException {
        PomsStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 5015);
        System.out.println("POMS stand-in server: " + server.getUrl());
        System.out.println("update service: " + server.getUpdateUrl());
    }

    // ---------- HTTP ----------

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith(SERVICE) ? path.substring(SERVICE.length()) : path;
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        int status = 200;
        Object body;
        synchronized (mData) {
            mData.setNow();
            try {
                Object data = route(name, query, form);
                if (data == null) {
                    status = 404;
                }
                body = data == null ? envelope("1", status + " " + path, null)
                        : name.equals(UPDATE) ? data : envelope("0", "", data);
            } catch (Fail fail) {
                body = envelope("1", fail.getMessage(), null);
            }
        }
        byte[] bytes = mGson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object route(String name, Map<String, String> q, Map<String, String> f) {
        switch (name) {
            case "userLogin.do":
                return login(f.get("userName"), f.get("password"));
            case "pomsChangePassword.do":
                return changePassword(f.get("oldPassword"), f.get("newPassword"), f.get("userName"));
            case "pomsGetDefaultArea.do":
                return area(user(q.get("userId")).area, false);
            case "pomsGetAreaList.do":
                return area(user(q.get("userId")).area, true);
            case "pomsGetHomeSituation.do":
                return homeSituation(area(q.get("id")));
            case "pomsGetFactorList.do":
                return factorList(q.get("id"), q.get("type"));
            case "pomsGetFactorHistory.do":
                return factorHistory(q.get("id"), q.get("dateType"), q.get("factor"), q.get("type"));
            case "pomsGetCompanyHeavy.do":
                return companyHeavy(area(q.get("id")), q.get("dateType"), q.get("factor"), q.get("type"));
            case "pomsGetCompanyList.do":
                return companyBases(filter(area(q.get("id")), "", "", "", q.get("status")));
            case "pomsGetCompanyGisData.do":
                return gisData(filter(area(q.get("id")), q.get("manage"), q.get("industry"), q.get("keyword"), q.get("status")));
            case "pomsGetCompanyTransferData.do":
                return transferData(filter(area(q.get("id")), q.get("manage"), q.get("industry"), q.get("keyword"), q.get("status")));
            case "pomsGetCompanyIndustry.do":
                return obj("manage", mData.manages, "industry", mData.industries);
            case "pomsGetCompanyInfo.do":
                return companyInfo(company(q.get("id")));
            case "pomsGetCompanyDischargeInfo.do":
                return dischargeInfo(company(q.get("companyId")), q.get("factorId"));
            case "pomsGetPortList.do":
                return portList(company(q.get("id")), q.get("type"));
            case "pomsGetPortRealData.do":
                return portRealData(port(q.get("id")));
            case "pomsGetPortTableData.do":
                return portTableData(port(q.get("id")), q.get("type"));
            case "pomsGetAreaAlarmList.do":
                return areaAlarmList(area(q.get("id")), q.get("dateType"), q.get("sortNum"), q.get("sortTime"),
                        f.get("keyword"), q.get("pageNo"), q.get("pageSize"));
            case "pomsGetCompanyAlarmList.do":
                return companyAlarmList(company(q.get("id")), q.get("type"), q.get("pageNo"), q.get("pageSize"));
            case UPDATE:
                return obj("versionCode", mData.build.versionCode, "versionName", mData.build.versionName,
                        "releaseNote", mData.build.releaseNote, "downloadURL", getUrl() + mData.build.downloadPath);
            default:
                return null;
        }
    }

    // ---------- 用户、区域 ----------

    private Object login(String userName, String password) {
        User user = mData.userByName(userName);
        if (user == null || !user.password.equals(password)) {
            throw new Fail("用户名或密码错误");
        }
        return obj("id", user.id, "name", user.name, "userName", user.userName, "sessionId", UUID.randomUUID().toString());
    }

    private Object changePassword(String oldPassword, String newPassword, String userName) {
        User user = mData.userByName(userName);
        if (user == null || !user.password.equals(oldPassword)) {
            throw new Fail("原密码错误");
        }
        user.password = newPassword;
        return "修改成功";
    }

    private User user(String userId) {
        User user = mData.userById(userId);
        if (user == null) {
            throw new Fail("用户不存在");
        }
        return user;
    }

    private Area area(String id) {
        Area area = id == null ? null : mData.findArea(mData.area, id);
        if (area == null) {
            throw new Fail("区域不存在");
        }
        return area;
    }

    /**
     * 区域（ModelAreaBase），tree 时带下级（ModelArea.children），isSelect 为空
     */
    private Map<String, Object> area(String id, boolean tree) {
        Area area = area(id);
        Map<String, Object> map = obj("id", area.id, "name", area.name,
                "hasChild", area.children.isEmpty() ? "0" : "1", "isSelect", "");
        if (tree) {
            List<Object> children = new ArrayList<>();
            for (Area child : area.children) {
                children.add(area(child.id, true));
            }
            map.put("children", children);
        }
        return map;
    }

    // ---------- 首页、因子 ----------

    private Object homeSituation(Area area) {
        List<Company> companies = mData.companiesOf(area);
        List<Port> ports = ports(companies);
        Map<String, Object> map = obj("id", area.id, "name", area.name);
        map.putAll(counts(companies));
        map.put("numPort", String.valueOf(ports.size()));
        map.put("rate", percent(connected(ports), ports.size()));
        return map;
    }

    /**
     * 区域、企业或排口下的排口（type：area、company，其余按排口）
     */
    private List<Port> portsOf(String id, String type) {
        if ("area".equals(type)) {
            return ports(mData.companiesOf(area(id)));
        } else if ("company".equals(type)) {
            return company(id).ports;
        }
        return Collections.singletonList(port(id));
    }

    private List<Object> factorList(String id, String type) {
        List<Object> list = new ArrayList<>();
        for (Factor factor : factorsOf(portsOf(id, type))) {
            list.add(factor(factor));
        }
        return list;
    }

    private List<Factor> factorsOf(List<Port> ports) {
        List<Factor> list = new ArrayList<>();
        for (Factor factor : mData.factors) {
            if (!measuring(ports, factor.id).isEmpty()) {
                list.add(factor);
            }
        }
        return list;
    }

    private Object factorHistory(String id, String dateType, String factorId, String type) {
        Factor factor = factor(factorId);
        List<Port> ports = measuring(portsOf(id, type), factorId);
        // portValue 给浓度（各时段的平均值），其余给排放量
        boolean value = "portValue".equals(type);
        double divisor = divisor(dateType);
        double total = 0, sum = 0;
        int count = 0;
        List<Object> datas = new ArrayList<>();
        for (Bucket bucket : mData.buckets(dateType)) {
            String text;
            if (value) {
                double[] mean = mean(ports, factorId, bucket.from, bucket.to);
                sum += mean[0];
                count += (int) mean[1];
                text = mean[1] == 0 ? "" : number(mean[0] / mean[1]);
            } else {
                double amount = mData.discharge(ports, factorId, bucket.from, bucket.to) / divisor;
                total += amount;
                text = number(amount);
            }
            datas.add(obj("time", bucket.time, "value", text));
        }
        return obj("total", value ? (count == 0 ? "" : number(sum / count)) : number(total),
                "dataUnit", value ? factor.unit : dischargeUnit(dateType),
                "modelFactor", factor(factor), "datas", datas, "type", type);
    }

    /**
     * 返回 {浓度之和, 读数个数}
     */
    private double[] mean(List<Port> ports, String factorId, long from, long to) {
        double[] mean = new double[2];
        for (Port port : ports) {
            for (long h = from; h < to; h++) {
                double value = mData.value(port, factorId, h);
                if (!Double.isNaN(value)) {
                    mean[0] += value;
                    mean[1]++;
                }
            }
        }
        return mean;
    }

    // ---------- 企业 ----------

    /**
     * 区域的企业按该因子在时段内的排放量排名；home 取前五，list 全部
     */
    private Object companyHeavy(Area area, String dateType, String factorId, String type) {
        Factor factor = factor(factorId);
        List<Bucket> buckets = mData.buckets(dateType);
        long from = buckets.get(0).from, to = buckets.get(buckets.size() - 1).to;
        final Map<Company, Double> amounts = new HashMap<>();
        List<Company> list = new ArrayList<>();
        for (Company company : mData.companiesOf(area)) {
            List<Port> ports = measuring(company.ports, factorId);
            if (!ports.isEmpty()) {
                amounts.put(company, mData.discharge(ports, factorId, from, to) / divisor(dateType));
                list.add(company);
            }
        }
        Collections.sort(list, new Comparator<Company>() {
            @Override
            public int compare(Company a, Company b) {
                return Double.compare(amounts.get(b), amounts.get(a));
            }
        });
        if ("home".equals(type) && list.size() > 5) {
            list = list.subList(0, 5);
        }
        double max = list.isEmpty() ? 0 : amounts.get(list.get(0));
        List<Object> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Company company = list.get(i);
            double amount = amounts.get(company);
            datas.add(obj("id", company.id, "name", company.name, "rank", String.valueOf(i + 1),
                    "num", number(amount), "unit", dischargeUnit(dateType),
                    "rate", max == 0 ? "0" : new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(100 * amount / max),
                    "color", mData.colors.get(Math.min(i, mData.colors.size() - 1))));
        }
        return obj("time", PomsData.time(from) + " ~ " + PomsData.time(to - 1), "modelFactor", factor(factor), "datas", datas);
    }

    /**
     * 区域的企业，按管理单位、行业、名称关键字和状态过滤；空条件不过滤
     */
    private List<Company> filter(Area area, String manage, String industry, String keyword, String status) {
        List<Company> list = new ArrayList<>();
        for (Company company : mData.companiesOf(area)) {
            if (matches(manage, company.manage) && matches(industry, company.industry)
                    && matches(status, company.status) && (empty(keyword) || company.name.contains(keyword))) {
                list.add(company);
            }
        }
        return list;
    }

    private Object gisData(List<Company> companies) {
        Map<String, Object> map = counts(companies);
        map.put("datas", companyBases(companies));
        return map;
    }

    /**
     * 过去 24 小时：传输率 = 收到的读数 / 应有的读数；有效率 = 有效读数（非异常排口的）/ 收到的读数；
     * 传输有效率 = 有效读数 / 应有的读数
     */
    private Object transferData(List<Company> companies) {
        int expected = 0, received = 0, valid = 0;
        for (Port port : ports(companies)) {
            for (String factorId : port.base.keySet()) {
                for (long h = mData.mNow - 23; h <= mData.mNow; h++) {
                    expected++;
                    if (!Double.isNaN(mData.value(port, factorId, h))) {
                        received++;
                        if (!ABNORMAL.equals(port.status)) {
                            valid++;
                        }
                    }
                }
            }
        }
        return obj("rateTransfer", percent(received, expected), "rateValid", percent(valid, received),
                "rateTransferValid", percent(valid, expected), "time", PomsData.time(mData.mNow));
    }

    private List<Object> companyBases(List<Company> companies) {
        List<Object> list = new ArrayList<>();
        for (Company company : companies) {
            list.add(companyBase(company));
        }
        return list;
    }

    /**
     * ModelCompanyBase：time 为各排口最新读数的时间，connect 为有排口联网时 "1"，rate 为联网率
     */
    private Map<String, Object> companyBase(Company company) {
        long latest = Long.MIN_VALUE;
        for (Port port : company.ports) {
            latest = Math.max(latest, mData.latestHour(port));
        }
        int connected = connected(company.ports);
        return obj("id", company.id, "name", company.name, "code", company.code,
                "time", company.ports.isEmpty() ? "" : PomsData.time(latest), "status", company.status,
                "connect", connected > 0 ? "1" : "0", "latitude", company.latitude, "longitude", company.longitude,
                "rate", percent(connected, company.ports.size()));
    }

    private Object companyInfo(Company company) {
        boolean water = false, gas = false;
        for (Port port : company.ports) {
            water |= "water".equals(port.type);
            gas |= "gas".equals(port.type);
        }
        List<Object> rows = new ArrayList<>();
        rows.add(obj("name", "所属行业", "value", mData.itemName(mData.industries, company.industry)));
        rows.add(obj("name", "管理单位", "value", mData.itemName(mData.manages, company.manage)));
        for (Row row : company.infos) {
            rows.add(obj("name", row.name, "value", row.value));
        }
        Map<String, Object> map = companyBase(company);
        map.put("portType", water && gas ? "all" : water ? "water" : gas ? "gas" : "none");
        map.put("contact", obj("name", company.contact.name, "mobile", company.contact.mobile));
        map.put("datas", rows);
        return map;
    }

    /**
     * 年许可排放量和今年 1 月 1 日以来的排放量（t）；占比由 app 按两者算出
     */
    private Object dischargeInfo(Company company, String factorId) {
        factor(factorId);
        Double allowance = company.allowance.get(factorId);
        double already = mData.discharge(measuring(company.ports, factorId), factorId, mData.yearStart(), mData.mNow + 1) / 1000;
        return obj("total", number(allowance == null ? 0 : allowance),
                "alreadyTotal", number(already), "unit", "t");
    }

    // ---------- 排口 ----------

    private Object portList(Company company, String type) {
        List<Object> list = new ArrayList<>();
        for (Port port : company.ports) {
            if (port.type.equals(type)) {
                list.add(obj("id", port.id, "name", port.name, "status", port.status,
                        "connect", port.offlineHours > 0 ? "0" : "1", "time", PomsData.time(mData.latestHour(port))));
            }
        }
        return list;
    }

    private Object portRealData(Port port) {
        long latest = mData.latestHour(port);
        List<Object> datas = new ArrayList<>();
        for (Factor factor : factorsOf(Collections.singletonList(port))) {
            datas.add(obj("id", factor.id, "name", factor.name, "value", number(mData.value(port, factor.id, latest)),
                    "unit", factor.unit, "status", mData.isAlarm(port, factor, latest) ? PROOF : NORMAL));
        }
        return obj("id", port.id, "name", port.name, "time", PomsData.time(latest), "status", port.status, "datas", datas);
    }

    /**
     * 表格：列为排口的因子，行为时段（新的在前），值为时段内的平均浓度
     */
    private Object portTableData(Port port, String dateType) {
        List<Factor> factors = factorsOf(Collections.singletonList(port));
        List<Object> titles = new ArrayList<>();
        for (Factor factor : factors) {
            titles.add(factor(factor));
        }
        List<Object> items = new ArrayList<>();
        List<Bucket> buckets = mData.buckets(dateType);
        for (int i = buckets.size() - 1; i >= 0; i--) {
            Bucket bucket = buckets.get(i);
            List<String> values = new ArrayList<>();
            for (Factor factor : factors) {
                double[] mean = mean(Collections.singletonList(port), factor.id, bucket.from, bucket.to);
                values.add(mean[1] == 0 ? "" : number(mean[0] / mean[1]));
            }
            items.add(obj("time", bucket.time, "datas", values));
        }
        return obj("id", port.id, "name", port.name, "titles", titles, "items", items);
    }

    // ---------- 报警 ----------

    /**
     * 区域内有报警的企业：报警数和最新报警时间；sortTime 有值时按时间排，否则按数量（1 倒序，0 正序）
     */
    private Object areaAlarmList(Area area, String dateType, final String sortNum, final String sortTime,
                                 String keyword, String pageNo, String pageSize) {
        List<Bucket> buckets = mData.buckets(dateType);
        long from = buckets.get(0).from, to = buckets.get(buckets.size() - 1).to;
        List<Company> companies = mData.companiesOf(area);
        List<long[]> rows = new ArrayList<>();//{企业下标, 报警数, 最新报警小时}
        for (int i = 0; i < mData.companies.size(); i++) {
            Company company = mData.companies.get(i);
            if (!companies.contains(company) || !(empty(keyword) || company.name.contains(keyword))) {
                continue;
            }
            long num = 0, latest = 0;
            for (Port port : company.ports) {
                for (Factor factor : mData.factors) {
                    for (long h = from; h < to; h++) {
                        if (mData.isAlarm(port, factor, h)) {
                            num++;
                            latest = Math.max(latest, h);
                        }
                    }
                }
            }
            if (num > 0) {
                rows.add(new long[]{i, num, latest});
            }
        }
        final boolean byTime = !empty(sortTime);
        final boolean ascending = "0".equals(byTime ? sortTime : sortNum);
        Collections.sort(rows, new Comparator<long[]>() {
            @Override
            public int compare(long[] a, long[] b) {
                int key = byTime ? 2 : 1;
                int result = ascending ? Long.compare(a[key], b[key]) : Long.compare(b[key], a[key]);
                return result != 0 ? result : Long.compare(a[0], b[0]);
            }
        });
        List<Object> list = new ArrayList<>();
        for (long[] row : page(rows, pageNo, pageSize)) {
            Company company = mData.companies.get((int) row[0]);
            list.add(obj("id", company.id, "name", company.name, "num", String.valueOf(row[1]), "time", PomsData.time(row[2])));
        }
        return list;
    }

    /**
     * 企业在时段内的报警，新的在前，一页
     */
    private Object companyAlarmList(Company company, String dateType, String pageNo, String pageSize) {
        List<Bucket> buckets = mData.buckets(dateType);
        long from = buckets.get(0).from;
        List<Object> list = new ArrayList<>();
        for (long h = buckets.get(buckets.size() - 1).to - 1; h >= from; h--) {
            for (Port port : company.ports) {
                for (Factor factor : mData.factors) {
                    if (mData.isAlarm(port, factor, h)) {
                        list.add(obj("id", port.id, "name", port.name, "factor", factor.name,
                                "value", number(mData.value(port, factor.id, h)), "unit", factor.unit, "time", PomsData.time(h)));
                    }
                }
            }
        }
        return page(list, pageNo, pageSize);
    }

    // ---------- 工具 ----------

    private Company company(String id) {
        Company company = id == null ? null : mData.company(id);
        if (company == null) {
            throw new Fail("企业不存在");
        }
        return company;
    }

    private Port port(String id) {
        Port port = id == null ? null : mData.port(id);
        if (port == null) {
            throw new Fail("排口不存在");
        }
        return port;
    }

    private Factor factor(String id) {
        Factor factor = id == null ? null : mData.factor(id);
        if (factor == null) {
            throw new Fail("因子不存在");
        }
        return factor;
    }

    /**
     * ModelFactor：id、name、unit（浓度单位）
     */
    private Map<String, Object> factor(Factor factor) {
        return obj("id", factor.id, "name", factor.name, "unit", factor.unit);
    }

    private static List<Port> ports(List<Company> companies) {
        List<Port> list = new ArrayList<>();
        for (Company company : companies) {
            list.addAll(company.ports);
        }
        return list;
    }

    private static List<Port> measuring(List<Port> ports, String factorId) {
        List<Port> list = new ArrayList<>();
        for (Port port : ports) {
            if (port.base.containsKey(factorId)) {
                list.add(port);
            }
        }
        return list;
    }

    private static int connected(List<Port> ports) {
        int count = 0;
        for (Port port : ports) {
            if (port.offlineHours == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 各状态的企业数（ModelHomeSituation、ModelCompanyGistDto 的键）
     */
    private static Map<String, Object> counts(List<Company> companies) {
        String[] statuses = {NORMAL, ABNORMAL, PROOF, BREAK, BLOCKUP};
        String[] keys = {"numNormal", "numAbnormal", "numOverproof", "numBreak", "numBlockUp"};
        Map<String, Object> map = obj("numTotal", String.valueOf(companies.size()));
        for (int i = 0; i < statuses.length; i++) {
            int count = 0;
            for (Company company : companies) {
                if (statuses[i].equals(company.status)) {
                    count++;
                }
            }
            map.put(keys[i], String.valueOf(count));
        }
        return map;
    }

    /**
     * 排放量单位：day 为 kg，month、year 为 t
     */
    private static String dischargeUnit(String dateType) {
        return "month".equals(dateType) || "year".equals(dateType) ? "t" : "kg";
    }

    private static double divisor(String dateType) {
        return "t".equals(dischargeUnit(dateType)) ? 1000 : 1;
    }

    private static <T> List<T> page(List<T> list, String pageNo, String pageSize) {
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageNo) - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static boolean matches(String filter, String value) {
        return empty(filter) || filter.equals(value);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String number(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 如 7/8 → "87.5%"
     */
    private static String percent(int part, int whole) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US))
                .format(whole == 0 ? 0 : 100.0 * part / whole) + "%";
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> map = obj("code", code, "message", message);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 解析 a=1&b=2（URL 编码，UTF-8）
     */
    private static Map<String, String> parse(String text) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (!empty(text)) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
