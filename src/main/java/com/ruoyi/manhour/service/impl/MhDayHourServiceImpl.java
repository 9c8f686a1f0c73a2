/*
 * Stores and queries a user's daily work-hour records: each day row (MhDayHour) holds total, work
 * and other hours and owns a set of ProjectHour rows linked by hourId. Creation, editing and Excel
 * import all sum the entries, reject totals of 24 or more or of zero or less, treat the entry with
 * projectId 0 as other time, and write the day row before its project rows so the generated id can
 * be copied into them. Editing and deletion clear the project rows by hourId before rewriting or
 * deleting the day row, and both are blocked once a reviewType 1 record reaches reviewStatus 1.
 * The import path parses a sheet into rows, groups them by date and saves each date in a
 * programmatic transaction of its own.
 */
package com.ruoyi.manhour.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.ruoyi.common.core.page.TableDataInfo;
import com.ruoyi.common.exception.ServiceException;
import com.ruoyi.common.utils.DateUtils;
import com.ruoyi.common.utils.MyPageUtils;
import com.ruoyi.common.utils.SecurityUtils;
import com.ruoyi.common.utils.bean.BeanUtils;
import com.ruoyi.manhour.domain.dto.DataQueryDTO;
import com.ruoyi.manhour.domain.dto.HourQueryDTO;
import com.ruoyi.manhour.domain.dto.ReviewHourNewDTO;
import com.ruoyi.manhour.domain.dto.UserDayHourEditDTO;
import com.ruoyi.manhour.domain.dto.hour.HourEntryDTO;
import com.ruoyi.manhour.domain.dto.hour.ImportResultDTO;
import com.ruoyi.manhour.domain.dto.hour.UserDayHourSaveNewDTO;
import com.ruoyi.manhour.domain.dto.hour.UserHourSaveExcelDTO;
import com.ruoyi.manhour.domain.entity.MhDayHour;
import com.ruoyi.manhour.domain.entity.ProjectHour;
import com.ruoyi.manhour.domain.enums.DayHourEnum;
import com.ruoyi.manhour.domain.vo.DataHourVO;
import com.ruoyi.manhour.domain.vo.DataOverVO;
import com.ruoyi.manhour.domain.vo.DataProjectHourVO;
import com.ruoyi.manhour.domain.vo.ImportCreateResultVO;
import com.ruoyi.manhour.domain.vo.UserDayHourListVO;
import com.ruoyi.manhour.domain.vo.UserDayHourVO;
import com.ruoyi.manhour.mapper.MhDayHourMapper;
import com.ruoyi.manhour.service.MhDayHourService;
import com.ruoyi.manhour.service.ProjectHourService;
import com.ruoyi.system.service.ISysConfigService;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * 日工时 service实现
 */
@Service
public class MhDayHourServiceImpl extends ServiceImpl<MhDayHourMapper, MhDayHour> implements MhDayHourService {
    /**
     * Holds the per-project rows tied to a day record through hourId; they are saved, looked up
     * and removed alongside the day row.
     */
    @Autowired
    private ProjectHourService projectHourService;
    /**
     * Used by delete to clear the other-hour rows tied to the same hourId before the day row is
     * removed.
     */
    @Autowired
    private MhOtherHourServiceImpl otherHourService;
    @Autowired
    private ISysConfigService configService;
    /**
     * Gives each imported date its own transaction from inside the private importCreatHour, where
     * the caller collects failures per date instead of aborting the whole import.
     */
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * 填报日志管理页面，按照日期查询一段时间
     *
     * @param startDate
     * @param endDate
     * @return
     */
    @Override
    public List<UserDayHourVO> queryList(LocalDate startDate, LocalDate endDate) {
        // Builds one entry per calendar day in the range for the current user. Days after today
        // are NOT_START, days with a saved row are FILLED with that row's fields copied in, and
        // the rest are NOT_FILLED.
        Long userId = SecurityUtils.getUserId();
        List<UserDayHourVO> resultList = new ArrayList<>();
        LambdaQueryWrapper<MhDayHour> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(MhDayHour::getUserId, userId).between(MhDayHour::getFillDate, startDate, endDate);
        List<MhDayHour> fillList = baseMapper.selectList(wrapper);
        // Keyed by fill date; toMap throws IllegalStateException if two of the user's rows share a
        // date, so this relies on one row per user and day, which createHour enforces.
        Map<LocalDate, MhDayHour> hourMap = fillList.stream().collect(Collectors.toMap(MhDayHour::getFillDate, (mhUserHour) -> mhUserHour));
        Set<LocalDate> hourDates = fillList.stream().map(MhDayHour::getFillDate).collect(Collectors.toSet());
        // DAYS.between excludes the end day, hence limit(between + 1): a Monday-to-Sunday range
        // gives between = 6 and seven dates. An end one day before the start gives an empty list,
        // and an earlier end makes limit throw IllegalArgumentException.
        long between = ChronoUnit.DAYS.between(startDate, endDate);
        List<LocalDate> allDay = Stream.iterate(startDate, localDate1 -> localDate1.plusDays(1)).limit(between + 1).collect(Collectors.toList());
        LocalDate now = LocalDate.now();
        for (LocalDate localDate : allDay) {
            UserDayHourVO vo = new UserDayHourVO();
            vo.setDate(localDate);
            // Checked before the filled lookup, so a stored row dated in the future still shows as
            // not started.
            if (localDate.isAfter(now)) {
                // 尚未开始
                vo.setStatus(DayHourEnum.NOT_START.getStatus());
                resultList.add(vo);
                continue;
            }
            if (hourDates.contains(localDate)) {
                MhDayHour userHour = hourMap.get(localDate);
                BeanUtils.copyProperties(userHour, vo);
                vo.setStatus(DayHourEnum.FILLED.getStatus());
                resultList.add(vo);
            } else {
                vo.setStatus(DayHourEnum.NOT_FILLED.getStatus());
                resultList.add(vo);
            }

        }
        return resultList;
    }

    /**
     * 填报日志创建工时到今日填报
     *
     * @param dayHourSaveDTO
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public long createHour(UserDayHourSaveNewDTO dayHourSaveDTO) {
        // Rejects a second record for the same user and date, then validates all entries before
        // any insert, so a failed check leaves nothing written.
        Long userId = SecurityUtils.getUserId();
        //用户填报时间
        LocalDate fillDate = dayHourSaveDTO.getDate();
        LambdaQueryWrapper<MhDayHour> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(MhDayHour::getFillDate, fillDate).eq(MhDayHour::getUserId, userId);
        Long count = baseMapper.selectCount(wrapper);
        if (count > 0) {
            throw new ServiceException("当前日期已经填报工时，请勿重复提交");
        }
        List<HourEntryDTO> hourList = dayHourSaveDTO.getEntries();
        // Every entry counts, including the projectId 0 entry and zero-hour ones; e.g. 6 + 2 + 0
        // gives 8. Exactly 24 is rejected because the check is >= 24.
        BigDecimal total = hourList.stream().map(HourEntryDTO::getHour).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (total.compareTo(new BigDecimal("24")) >= 0) {
            throw new ServiceException("工时总数不能超过24");
        }
        if (total.compareTo(BigDecimal.ZERO) <= 0) {
            throw new ServiceException("工时总数不能为0或者小于0");
        }
        // 判断填报的项目是否存在重复
        List<Long> projectIds = hourList.stream().map(HourEntryDTO::getProjectId).collect(Collectors.toList());
        long distinctProjectCount = projectIds.stream().distinct().count();
        if (projectIds.size() != distinctProjectCount) {
            throw new ServiceException("有项目存在多条日志记录，请刷新后再提交！");
        }
        // 取项目id=0的工时，其他为项目工时
        BigDecimal otherHour = BigDecimal.ZERO;
        // Only the first projectId 0 entry is taken as other time. Example: project 5 = 6 and
        // project 0 = 2 give total 8, otherHour 2, workHour 6. A null projectId throws here when
        // unboxed for the comparison.
        Optional<HourEntryDTO> otherHourEntry = hourList.stream().filter(entry -> entry.getProjectId() == 0).findFirst();
        if (otherHourEntry.isPresent()) {
            otherHour = otherHourEntry.get().getHour();
        }
        BigDecimal workTotal = total.subtract(otherHour);
        //创建时间
        Date createTime = new Date();
        // 存储到日工时上面去
        MhDayHour userHour = new MhDayHour();
        // New records always go to personal review (reviewType 1) and start unreviewed (status 0).
        userHour.setReviewType(1).setReviewStatus(0).setUserId(userId)
                .setFillDate(fillDate)
                .setTotalHour(total)
                .setWorkHour(workTotal)
                .setOtherHour(otherHour)
                .setCreateTime(createTime);
        // Inserted first so the generated id is available to link the project rows below.
        baseMapper.insert(userHour);

        long insertId = userHour.getId();
        for (HourEntryDTO hourEntryDTO : hourList) {
            // 工时如果为0，则忽略
            if (hourEntryDTO.getHour().compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            ProjectHour projectHour = new ProjectHour();
            projectHour.setProjectId(hourEntryDTO.getProjectId());
            projectHour.setUserId(userId);
            projectHour.setFillDate(fillDate);
            projectHour.setDiary(hourEntryDTO.getWorkContent());
            projectHour.setHour(hourEntryDTO.getHour());
            // getIsCompleted is unboxed, so a null flag throws and the transaction rolls back the
            // whole creation, including the day row.
            projectHour.setIsCompleted(hourEntryDTO.getIsCompleted() ? "1" : "0");
            // 工时id
            projectHour.setHourId(insertId);
            projectHour.setCreateTime(createTime);
            projectHour.setReviewStatus(0);
            projectHourService.save(projectHour);
        }
        // Returns the id generated for the new day row.
        return insertId;
    }


    /**
     * 填报日志-修改工时
     *
     * @param editDTO
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean editHour(UserDayHourEditDTO editDTO) {
        // 这个需要先删除 项目工时表数据，再重新更新新的数据，到项目工时表
        Long userId = SecurityUtils.getUserId();
        Long hourId = editDTO.getId();
        MhDayHour mhDayHour = baseMapper.selectById(hourId);
        // Only the owner may edit; a missing row and another user's row give the same message.
        if (mhDayHour == null || !userId.equals(mhDayHour.getUserId())) {
            throw new ServiceException("没有找到该记录，无法修改！");
        }
        // Only the pair reviewType 1 and status 1 locks the record; pending and rejected records
        // can still be edited.
        if (mhDayHour.getReviewType() == 1 && mhDayHour.getReviewStatus() == 1) {
            throw new ServiceException("该日志已被审核通过,无法修改");
        }

        // The date comes from the stored row, not from the request, so an edit cannot move a
        // record to another day.
        LocalDate fillDate = mhDayHour.getFillDate();
        List<HourEntryDTO> entries = editDTO.getEntries();
        // 计算总工时
        BigDecimal total = entries.stream().map(HourEntryDTO::getHour).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (total.compareTo(new BigDecimal("24")) >= 0) {
            throw new ServiceException("工时总数不能超过24");
        }
        if (total.compareTo(BigDecimal.ZERO) <= 0) {
            throw new ServiceException("工时总数不能为0或者小于0");
        }
        // 取项目id=0的工时，其他工时为项目工时，应该计算项目工时，不应该包括other工时
        BigDecimal otherHour = BigDecimal.ZERO;
        Optional<HourEntryDTO> otherHourEntry = entries.stream().filter(entry -> entry.getProjectId() == 0).findFirst();
        if (otherHourEntry.isPresent()) {
            otherHour = otherHourEntry.get().getHour();
        }
        BigDecimal workTotal = total.subtract(otherHour);
        // 检查不是其他的项目是否有重复的
        List<Long> projectIds = entries.stream().filter(entry -> entry.getProjectId() != 0 && entry.getHour().compareTo(BigDecimal.ZERO) > 0).map(HourEntryDTO::getProjectId).collect(Collectors.toList());
        long distinctProjectCount = projectIds.stream().distinct().count();
        if (projectIds.size() != distinctProjectCount) {
            throw new ServiceException("有项目存在多条日志记录，请刷新后再提交！");
        }
        // 删除项目工时，使用hour_id删除
        projectHourService.removeByHourId(hourId);

        Date nowDate = new Date();
        mhDayHour.setWorkHour(workTotal);
        mhDayHour.setOtherHour(otherHour);
        mhDayHour.setTotalHour(total);
        mhDayHour.setUpdateTime(nowDate);
        // 如果原工时的状态是-1被驳回状态，修改之后，还原成审核状态：未审核
        if (mhDayHour.getReviewStatus() == -1) {
            //编辑状态，还是未审核
            mhDayHour.setReviewStatus(0);
        }

        // Writes the recalculated hours, update time and status from the loaded entity.
        baseMapper.updateById(mhDayHour);

        for (HourEntryDTO entry : entries) {
            // 项目工时为0，默认不记录项目了
            if (entry.getHour().compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            //  先检查项目工时的 之前已经 审核通过的不修改
            //  防止重复提交的时候，可能存在相同项目工时的记录了
            LambdaQueryWrapper<ProjectHour> queryWrapper = new LambdaQueryWrapper<>();
            // If the removal above left an approved row for this hourId and project in place, the
            // entry is skipped so the project keeps a single row and its approved hours are not
            // replaced.
            queryWrapper.eq(ProjectHour::getHourId, hourId).eq(ProjectHour::getProjectId, entry.getProjectId())
                    .eq(ProjectHour::getReviewStatus, 1);
            ProjectHour existingApprovedRecord = projectHourService.getOne(queryWrapper);
            if (existingApprovedRecord != null) {
                // 如果存在记录审核通过了，则不再进行 编辑和插入
                continue;
            }
            // 再插入新的数据
            ProjectHour newProjectHour = new ProjectHour();
            // New rows take the stored fill date, status 0 and the current time as create time.
            newProjectHour.setHourId(hourId)
                    .setUserId(userId)
                    .setHour(entry.getHour())
                    // 未审核的
                    .setReviewStatus(0)
                    .setProjectId(entry.getProjectId())
                    .setFillDate(fillDate)
                    .setDiary(entry.getWorkContent())
                    .setIsCompleted(entry.getIsCompleted() ? "1" : "0")
                    .setCreateTime(nowDate);

            projectHourService.save(newProjectHour);
        }
        return Boolean.TRUE;
    }

    /**
     * 填报日志 查看详情
     *
     * @param hourId
     * @return
     */
    @Override
    public MhDayHour queryDetailById(Long hourId) {
        // Returns null when no row has that id.
        return baseMapper.selectById(hourId);
    }

    /**
     * 工时填报记录列表 查询用户
     *
     * @param queryDTO
     * @return
     */
    @Override
    public TableDataInfo queryHistoryList(HourQueryDTO queryDTO) {
        // Loads every matching row, sets total to the full count, then passes myNum and mySize to
        // MyPageUtils.startPage to pick the page's rows from that list.
        TableDataInfo rspData = new TableDataInfo();
        rspData.setCode(200);
        rspData.setMsg("查询成功");
        List<UserDayHourListVO> list = baseMapper.queryHistoryList(queryDTO);
        rspData.setTotal(list.size());
        rspData.setRows(MyPageUtils.startPage(list, queryDTO.getMyNum(), queryDTO.getMySize()));

        return rspData;
    }

    /**
     * Returns the same unpaged list as queryHistoryList for callers that need every row.
     */
    public List<UserDayHourListVO> countPeopleByDept(HourQueryDTO queryDTO) {
        return baseMapper.queryHistoryList(queryDTO);
    }

    /**
     * 数据管理-按照周查询工时统计
     *
     * @param monday
     * @param sunday
     * @return
     */
    @Override
    public List<DataHourVO> countHourList(LocalDate monday, LocalDate sunday) {
        // Pads the mapper's per-day totals so each date from makeDateList appears once, in that
        // list's order; a day without data gets zero total, work and other hours. Each date scans
        // the list with findFirst, so if two rows share a date only the first is kept.
        List<DataHourVO> reslist = new ArrayList<>();
        List<LocalDate> localDates = DateUtils.makeDateList(monday, sunday);
        List<DataHourVO> list = baseMapper.weekHour(monday, sunday);
        for (LocalDate currentDate : localDates) {
            Optional<DataHourVO> first = list.stream().filter(item -> currentDate.isEqual(item.getFillDate())).findFirst();
            if (first.isPresent()) {
                reslist.add(first.get());
            } else {
                DataHourVO vo = new DataHourVO();
                vo.setFillDate(currentDate);
                vo.setTotalHour(BigDecimal.ZERO);
                vo.setWorkHour(BigDecimal.ZERO);
                vo.setOtherHour(BigDecimal.ZERO);
                reslist.add(vo);
            }
        }
        return reslist;
    }

    /**
     * 数据管理-周参与人数
     *
     * @param monday
     * @param sunday
     * @return
     */
    @Override
    public List<DataProjectHourVO> countPeople(LocalDate monday, LocalDate sunday) {
        return baseMapper.countPeople(monday, sunday);
    }

    /**
     * 查询个人当前填报的状态
     * 是否选择已经填报
     *
     * @return
     */
    @Override
    public boolean fillStatus() {
        // True when the current user already has a day row dated today by the server's local date;
        // this is the same condition createHour uses to refuse a second record.
        LocalDate now = LocalDate.now();
        Long userId = SecurityUtils.getUserId();
        LambdaQueryWrapper<MhDayHour> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(MhDayHour::getFillDate, now);
        wrapper.eq(MhDayHour::getUserId, userId);
        Long res = baseMapper.selectCount(wrapper);
        return res > 0;
    }

    /**
     * 获取个人待审核日志分页信息
     *
     * @param page    分页对象
     * @param wrapper 条件对象
     * @return
     */
    @Override
    public IPage<MhDayHour> selectPage(IPage<MhDayHour> page, LambdaQueryWrapper<MhDayHour> wrapper) {
        // The caller supplies the conditions and paging; the mapper fills the page.
        return baseMapper.selectPage(page, wrapper);
    }

    /**
     * 个人审核日志
     *
     * @param reviewDTO
     */
    @Override
    public void updateReview(ReviewHourNewDTO reviewDTO) {
        // Allowed moves are pending 0 to approved 1 or rejected -1, and rejected -1 to approved 1;
        // an approved record and a second rejection are refused, and a rejection needs a non-empty
        // remark.
        Long detailId = reviewDTO.getId();
        Integer resultId = reviewDTO.getResultId();
        String remark = reviewDTO.getRemark();
        MhDayHour hourDay = baseMapper.selectById(detailId);
        if (hourDay == null) {
            throw new ServiceException("没有找到该记录");
        }
        // A null stored status is read as pending.
        int reviewStatus = hourDay.getReviewStatus() == null ? 0 : hourDay.getReviewStatus();
        // Only personal-review records (reviewType 1) are handled here; a null type throws on
        // unboxing.
        int reviewType = hourDay.getReviewType();

        if (reviewType != 1) {
            throw new ServiceException("该日志无需审核或者需要项目经理审核");
        }
        // Checked after the type, so a record that needs no personal review reports that first
        // even when the result is invalid.
        if (!(resultId == -1 || resultId == 1)) {
            throw new ServiceException("不是有效的审批结果");
        }
        if (reviewStatus == 1) {
            throw new ServiceException("该日志已被审核通过,无需再次通过");
        }
        if (reviewStatus == -1 && (resultId == -1)) {
            throw new ServiceException("该日志已被驳回，无需再次驳回");
        }
        if (resultId == -1 && (remark == null || remark.isEmpty())) {
            throw new ServiceException("需要输入驳回意见");
        }

        // resultId becomes the new status: 1 approves, -1 rejects.
        hourDay.setReviewStatus(resultId);
        baseMapper.updateById(hourDay);
    }

    /**
     * 工时删除
     *
     * @param hourId
     * @return 删除条数
     */
    @Override
    public int delete(Long hourId) {
        MhDayHour hourDay = baseMapper.selectById(hourId);
        // Same ownership and approval lock as editHour.
        if (hourDay == null || !SecurityUtils.getUserId().equals(hourDay.getUserId())) {
            throw new ServiceException("没有找到该记录，无法删除！");
        }
        // Unboxed without the null default used in updateReview, so a null status throws
        // NullPointerException.
        int reviewStatus = hourDay.getReviewStatus();
        int reviewType = hourDay.getReviewType();
        if (reviewType == 1 && reviewStatus == 1) {
            throw new ServiceException("该日志已被审核通过,无法删除");
        }
        // 删除对应hour_id的，项目工时和其他工时
        projectHourService.removeByHourId(hourId);
        otherHourService.removeByHourId(hourId);
        // Child rows are removed before the day row; the result is deleteById's row count, 1 when
        // the record was deleted.
        return baseMapper.deleteById(hourId);
    }

    @Override
    public DataOverVO countHour(DataQueryDTO dto) {
        return baseMapper.countHour(dto);
    }

    /**
     * Reads the first sheet, turns each data row into a UserHourSaveExcelDTO, groups them by date
     * and saves each date through importCreatHour, collecting per-row and per-date errors instead
     * of stopping.
     */
    public ImportCreateResultVO importCreate(MultipartFile file) throws IOException {
        ImportCreateResultVO vo = new ImportCreateResultVO();
        List<ImportCreateResultVO.ErrorDetail> errorDetails = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        Workbook inputWorkbook = new XSSFWorkbook(file.getInputStream());
        Sheet inputSheet = inputWorkbook.getSheetAt(0);
        Row headerRow = inputSheet.getRow(0);
        // The header must exist and have at least six physical cells, matching columns 0 to 5 read
        // below; otherwise the workbook is closed and the whole import fails with one message.
        if (headerRow == null || headerRow.getPhysicalNumberOfCells() < 6) {
            inputWorkbook.close();
            sb.append("表头格式不正确，请检查模板\n");
            throw new ServiceException(sb.toString());
        }
        Integer rowsCount = inputSheet.getPhysicalNumberOfRows();
        AtomicInteger successCounter = new AtomicInteger(0);
        // total counts dates and success counts saved dates, while fail counts both unreadable
        // rows and rejected dates. Example: 10 rows, one unreadable, 9 across 3 dates with one
        // rejected give total 3, success 2, fail 2.
        AtomicInteger totalDays = new AtomicInteger(0);
        AtomicInteger failCounter = new AtomicInteger(0);
        List<UserHourSaveExcelDTO> excelRows = new ArrayList<>();
        // Starts at 1 to skip the header; missing rows are skipped without counting as failures.
        for (int j = 1; j < rowsCount; j++) {
            UserHourSaveExcelDTO userHourSaveExcelDTO = new UserHourSaveExcelDTO();
            Row inputRow = inputSheet.getRow(j);
            if (inputRow == null) continue;

            try {
                Cell projectIdCell = inputRow.getCell(0);
                Long projectId = null;

                // A numeric cell prints as 12.0, so it is parsed as a double and truncated to 12;
                // text that is not a number leaves projectId null instead of failing the row.
                if (projectIdCell != null && projectIdCell.getCellType() != CellType.BLANK) {
                    try {
                        // 如果是数字类型直接转换
                        projectId = (long) Double.parseDouble(projectIdCell.toString());
                    } catch (NumberFormatException e) {
                        // 不处理错误，projectId保持为null
                    }
                }
                userHourSaveExcelDTO.setProjectId(projectId);
                //日期
                Cell dateCell = inputRow.getCell(2);
                // Accepts a date-formatted numeric cell or text in ISO yyyy-MM-dd form; a missing
                // or unparsable date throws and the row is reported.
                LocalDate date = dateCell.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(dateCell)
                        ? dateCell.getLocalDateTimeCellValue().toLocalDate() : LocalDate.parse(dateCell.toString());
                userHourSaveExcelDTO.setDate(date);
                // 工作内容
                String workContent;
                Cell workContentCell = inputRow.getCell(3);
                if (workContentCell != null) {
                    // Numeric and boolean cells are turned into text so they are kept as content;
                    // formula, blank and error cells become an empty string.
                    switch (workContentCell.getCellType()) {
                        case STRING:
                            workContent = workContentCell.getStringCellValue();
                            break;
                        case NUMERIC:
                            // 判断是否是日期格式
                            if (DateUtil.isCellDateFormatted(workContentCell)) {
                                // 日期格式：转成字符串
                                workContent = DateUtils.format(workContentCell.getDateCellValue(), "yyyy-MM-dd");
                            } else {
                                // 纯数字：转成不带科学计数法的字符串
                                workContent = new BigDecimal(workContentCell.getNumericCellValue()).toPlainString();
                            }
                            break;
                        case BOOLEAN:
                            workContent = String.valueOf(workContentCell.getBooleanCellValue());
                            break;
                        default:
                            workContent = "";
                            break;
                    }
                } else {
                    workContent = "";
                }
                userHourSaveExcelDTO.setWorkContent(workContent);
                // 工时
                String cellValue = inputRow.getCell(4).toString();
                // 使用BigDecimal解析字符串
                BigDecimal hour = new BigDecimal(cellValue)
                        .setScale(1, RoundingMode.HALF_UP);
                // Parsed from the cell's text and rounded to one decimal HALF_UP: 7.25 becomes 7.3
                // and 7.24 becomes 7.2. A missing or non-numeric cell throws and the row is
                // reported.
                userHourSaveExcelDTO.setHour(hour);
                // 是否完成
                Cell isCompletedCell = inputRow.getCell(5);
                Boolean isCompleted = parseBooleanCell(isCompletedCell);
                // A missing, numeric or unrecognised flag counts as not completed.
                userHourSaveExcelDTO.setIsCompleted(isCompleted != null && isCompleted);
                // 收集数据
                excelRows.add(userHourSaveExcelDTO);
            } catch (Exception e) {
                // Reports the 1-based sheet row (j + 1); the date is null if the failure came
                // before it was set.
                ImportCreateResultVO.ErrorDetail errorDetail =
                        new ImportCreateResultVO.ErrorDetail(
                                userHourSaveExcelDTO.getDate(),
                                "第" + (j + 1) + "行数据处理失败: " + e.getMessage()
                        );
                errorDetails.add(errorDetail);
                failCounter.incrementAndGet();
            }
        }
        inputWorkbook.close();
        // 按照 date 进行分组
        Map<LocalDate, List<UserHourSaveExcelDTO>> excelRowsByDate = excelRows.stream()
                .collect(Collectors.groupingBy(UserHourSaveExcelDTO::getDate));
        // 遍历每个日期的数据，创建 UserDayHourSaveNewDTO 并处理
        System.out.println("excelRowsByDate = " + excelRowsByDate);
        // groupingBy gives no guaranteed order, so dates are processed in any order; each is saved
        // on its own, and a failure on one date does not undo the others.
        excelRowsByDate.forEach((date, excelList) -> {
            UserDayHourSaveNewDTO userHourSaveDTO = new UserDayHourSaveNewDTO();
            userHourSaveDTO.setDate(date);

            List<HourEntryDTO> entries = new ArrayList<>();
            totalDays.incrementAndGet();
            // 遍历每个日期下的工时信息，创建 HourEntryDTO
            for (UserHourSaveExcelDTO excelDTO : excelList) {
                HourEntryDTO entry = new HourEntryDTO();
                entry.setProjectId(excelDTO.getProjectId());
                entry.setWorkContent(excelDTO.getWorkContent());
                entry.setHour(excelDTO.getHour());
                entry.setIsCompleted(excelDTO.getIsCompleted());
                entries.add(entry);
            }
            // 将所有的工时信息（entries）设置到 UserDayHourSaveNewDTO 中
            userHourSaveDTO.setEntries(entries);

            // 调用导入保存工时的方法
            ImportResultDTO resultDTO = importCreatHour(userHourSaveDTO);
            // importCreatHour returns a result instead of throwing, so isSuccess 0 becomes an
            // error entry here.
            if (resultDTO.getIsSuccess() == 0) {
                ImportCreateResultVO.ErrorDetail errorDetail =
                        new ImportCreateResultVO.ErrorDetail(
                                userHourSaveDTO.getDate(),
                                "导入错误：日期" + userHourSaveDTO.getDate() + "存在问题：" + resultDTO.getMsg()
                        );
                errorDetails.add(errorDetail);
                failCounter.incrementAndGet();
            } else {
                successCounter.incrementAndGet();
            }
        });
        vo.setTotal(totalDays.get());
        vo.setSuccess(successCounter.get());
        vo.setErrors(errorDetails);
        vo.setFail(failCounter.get());
        return vo;
    }

    /**
     * Applies createHour's checks plus two more: a date after today and an empty entry list are
     * refused. Every failure, including thrown exceptions, is returned as a failed ImportResultDTO
     * with a message.
     */
    private ImportResultDTO importCreatHour(UserDayHourSaveNewDTO dayHourSaveDTO) {
        try {
            Long userId = SecurityUtils.getUserId();
            //用户填报时间
            LocalDate fillDate = dayHourSaveDTO.getDate();
            if (fillDate.isAfter(LocalDate.now())) {
                return ImportResultDTO.fail("日期" + fillDate + "尚未到达，无法填报");
            }
            LambdaQueryWrapper<MhDayHour> wrapper = new LambdaQueryWrapper<>();
            wrapper.eq(MhDayHour::getFillDate, fillDate).eq(MhDayHour::getUserId, userId);
            Long count = baseMapper.selectCount(wrapper);
            if (count > 0) {
                return ImportResultDTO.fail("当前日期已经填报工时，请勿重复提交");
            }
            List<HourEntryDTO> hourList = dayHourSaveDTO.getEntries();
            if (hourList.isEmpty()) {
                return ImportResultDTO.fail("没有填报项目");
            }
            BigDecimal total = hourList.stream().map(HourEntryDTO::getHour).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (total.compareTo(new BigDecimal("24")) >= 0) {
                return ImportResultDTO.fail("工时总数不能超过24");
            }
            if (total.compareTo(BigDecimal.ZERO) <= 0) {
                return ImportResultDTO.fail("工时总数不能为0或者小于0");
            }
            // 判断填报的项目是否存在重复
            List<Long> projectIds = hourList.stream().map(HourEntryDTO::getProjectId).collect(Collectors.toList());
            long distinctProjectCount = projectIds.stream().distinct().count();
            if (projectIds.size() != distinctProjectCount) {
                return ImportResultDTO.fail("有项目存在多条日志记录，请刷新后再提交！");
            }
            // 取项目id=0的工时，其他为项目工时
            BigDecimal otherHour = BigDecimal.ZERO;
            // A null projectId, which a blank or non-numeric column 0 produces, can throw here on
            // unboxing; the catch below reports it for the date.
            Optional<HourEntryDTO> otherHourEntry = hourList.stream().filter(entry -> entry.getProjectId() == 0).findFirst();
            if (otherHourEntry.isPresent()) {
                otherHour = otherHourEntry.get().getHour();
            }
            BigDecimal workTotal = total.subtract(otherHour);
            //创建时间
            Date createTime = new Date();
            // 存储到日工时上面去
            MhDayHour userHour = new MhDayHour();
            userHour.setReviewType(1).setReviewStatus(0).setUserId(userId)
                    .setFillDate(fillDate)
                    .setTotalHour(total)
                    .setWorkHour(workTotal)
                    .setOtherHour(otherHour)
                    .setCreateTime(createTime);
            // 日工时和项目工时在同一事务中保存，任一失败都回滚
            transactionTemplate.executeWithoutResult(status -> {
                baseMapper.insert(userHour);

                long insertId = userHour.getId();
                for (HourEntryDTO hourEntryDTO : hourList) {
                    // 工时如果为0，则忽略
                    if (hourEntryDTO.getHour().compareTo(BigDecimal.ZERO) <= 0) {
                        continue;
                    }
                    ProjectHour projectHour = new ProjectHour();
                    projectHour.setProjectId(hourEntryDTO.getProjectId());
                    projectHour.setUserId(userId);
                    projectHour.setFillDate(fillDate);
                    projectHour.setDiary(hourEntryDTO.getWorkContent());
                    projectHour.setHour(hourEntryDTO.getHour());
                    projectHour.setIsCompleted(hourEntryDTO.getIsCompleted() ? "1" : "0");
                    // 工时id
                    projectHour.setHourId(insertId);
                    projectHour.setCreateTime(createTime);
                    projectHour.setReviewStatus(0);
                    projectHourService.save(projectHour);
                }
            });
            return ImportResultDTO.success("导入成功");
        } catch (Exception e) {
            // The exception's message, including one from a rolled-back insert, goes back to
            // importCreate as this date's error.
            return ImportResultDTO.fail("导入失败: " + e.getMessage());
        }

    }

    /**
     * A boolean cell gives its value; text gives true only for true, 是 or 1 after trimming and
     * lowercasing, so " TRUE " is true and yes is false. Numeric, blank or missing cells give
     * null.
     */
    private Boolean parseBooleanCell(Cell cell) {
        if (cell == null) return null;
        switch (cell.getCellType()) {
            case BOOLEAN:
                return cell.getBooleanCellValue();
            case STRING:
                String value = cell.getStringCellValue().trim().toLowerCase();
                return "true".equals(value) || "是".equals(value) || "1".equals(value);
            default:
                return null;
        }
    }


}
