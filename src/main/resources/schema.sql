-- 工时管理表结构（启动时执行，已存在的表不变）

CREATE TABLE IF NOT EXISTS sys_user (
    user_id   BIGINT      NOT NULL AUTO_INCREMENT COMMENT '用户ID',
    dept_id   BIGINT               DEFAULT NULL COMMENT '部门ID',
    user_name VARCHAR(30) NOT NULL COMMENT '用户账号',
    nick_name VARCHAR(30) NOT NULL COMMENT '用户昵称',
    avatar    VARCHAR(100)         DEFAULT '' COMMENT '头像地址',
    PRIMARY KEY (user_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '用户信息表';

CREATE TABLE IF NOT EXISTS app_info (
    id         BIGINT NOT NULL AUTO_INCREMENT,
    app_name   VARCHAR(100) DEFAULT NULL COMMENT '应用名称',
    login_name VARCHAR(100) DEFAULT NULL COMMENT '登录标题',
    logo_img   VARCHAR(255) DEFAULT NULL COMMENT 'logo',
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '应用信息';

CREATE TABLE IF NOT EXISTS mh_project (
    project_id      BIGINT      NOT NULL AUTO_INCREMENT COMMENT '项目ID',
    project_name    VARCHAR(50) NOT NULL COMMENT '项目名称',
    project_manager BIGINT       DEFAULT NULL COMMENT '项目经理',
    remark          VARCHAR(500) DEFAULT NULL COMMENT '项目描述',
    enable          TINYINT(1)  NOT NULL DEFAULT 1 COMMENT '1 开启 0 关闭',
    deleted         TINYINT(1)  NOT NULL DEFAULT 0 COMMENT '1 已删除',
    create_by       VARCHAR(64)  DEFAULT NULL,
    create_time     DATETIME     DEFAULT NULL,
    update_time     DATETIME     DEFAULT NULL,
    PRIMARY KEY (project_id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '项目';

CREATE TABLE IF NOT EXISTS mh_project_user (
    id          BIGINT     NOT NULL AUTO_INCREMENT,
    project_id  BIGINT     NOT NULL,
    user_id     BIGINT     NOT NULL,
    status      TINYINT(1) NOT NULL DEFAULT 1 COMMENT '1 有效 0 已移除',
    create_user BIGINT   DEFAULT NULL,
    create_time DATETIME DEFAULT NULL,
    update_user BIGINT   DEFAULT NULL,
    update_time DATETIME DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '项目成员';

CREATE TABLE IF NOT EXISTS mh_day_hour (
    id            BIGINT NOT NULL AUTO_INCREMENT,
    user_id       BIGINT NOT NULL,
    fill_date     DATE   NOT NULL COMMENT '填报日期',
    total_hour    DECIMAL(10, 2) DEFAULT NULL,
    work_hour     DECIMAL(10, 2) DEFAULT NULL COMMENT '项目工时',
    other_hour    DECIMAL(10, 2) DEFAULT NULL COMMENT '其他工时',
    review_type   INT            DEFAULT NULL COMMENT '1 需要审核',
    review_status INT            DEFAULT NULL COMMENT '0 未审核 1 通过 -1 驳回',
    create_time   DATETIME       DEFAULT NULL,
    update_time   DATETIME       DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '日工时';

CREATE TABLE IF NOT EXISTS mh_other_hour (
    id            BIGINT NOT NULL AUTO_INCREMENT,
    hour_id       BIGINT         DEFAULT NULL,
    user_id       BIGINT         DEFAULT NULL,
    hour          DECIMAL(10, 2) DEFAULT NULL,
    fill_date     DATE           DEFAULT NULL,
    diary         VARCHAR(500)   DEFAULT NULL,
    is_completed  VARCHAR(1)     DEFAULT NULL,
    review_status INT            DEFAULT NULL,
    create_time   DATETIME       DEFAULT NULL,
    update_time   DATETIME       DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '其他工时';

CREATE TABLE IF NOT EXISTS mh_project_hour (
    id            BIGINT NOT NULL AUTO_INCREMENT,
    hour_id       BIGINT         DEFAULT NULL COMMENT '日工时ID',
    user_id       BIGINT         DEFAULT NULL,
    project_id    BIGINT         DEFAULT NULL COMMENT '0 为普通工时',
    hour          DECIMAL(10, 2) DEFAULT NULL,
    fill_date     DATE           DEFAULT NULL,
    review_status INT            DEFAULT NULL,
    diary         VARCHAR(500)   DEFAULT NULL COMMENT '日报内容',
    is_completed  VARCHAR(1)     DEFAULT NULL,
    update_time   DATETIME       DEFAULT NULL,
    create_time   DATETIME       DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '项目工时';

CREATE TABLE IF NOT EXISTS mh_day_hour_review (
    id          BIGINT NOT NULL AUTO_INCREMENT,
    day_hour_id BIGINT       DEFAULT NULL,
    status      INT          DEFAULT NULL,
    remark      VARCHAR(500) DEFAULT NULL,
    create_user BIGINT       DEFAULT NULL,
    create_time DATETIME     DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '日工时审核记录';

CREATE TABLE IF NOT EXISTS mh_project_hour_review (
    id              BIGINT NOT NULL AUTO_INCREMENT,
    project_hour_id BIGINT       DEFAULT NULL,
    status          INT          DEFAULT NULL,
    remark          VARCHAR(500) DEFAULT NULL,
    create_user     BIGINT       DEFAULT NULL,
    create_time     DATETIME     DEFAULT NULL,
    PRIMARY KEY (id)
) ENGINE = InnoDB DEFAULT CHARSET = utf8mb4 COMMENT = '项目工时审核记录';
